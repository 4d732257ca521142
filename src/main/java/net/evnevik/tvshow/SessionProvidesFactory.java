/*
 * Dagger factory for Preferences. Each get() asks NavigationModule.provideSession for a new
 * wrapper over the default SharedPreferences of the DataModule's context, so separate instances
 * still read and write the same stored values.
 */
package net.evnevik.tvshow;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.evnevik.DataModule;

/**
 * Dagger factory for the application session.
 */
public final class SessionProvidesFactory implements Factory<Preferences> {
  private final NavigationModule module;

  private final DataModule dataRepository;

  public SessionProvidesFactory(NavigationModule module, DataModule dataRepository) {
    this.module = module;
    this.dataRepository = dataRepository;
  }

  public static SessionProvidesFactory provideSession(NavigationModule module, DataModule dataRepository) {
    return new SessionProvidesFactory(module, dataRepository);
  }

  @Override
  public Preferences get() {
    // Throws with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideSession(dataRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
