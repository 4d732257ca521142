package net.evnevik.ui.player;

import dagger.android.AndroidInjector;

/**
 * Declares the injector used to inject PlayerActivity.
 */
public abstract class PlayerActivityModule {

    // Injector for PlayerActivity together with its builder
    public interface Builder extends AndroidInjector<PlayerActivity> {
        public abstract class BuilderImpl extends AndroidInjector.Builder<PlayerActivity> {
        }
    }
}
