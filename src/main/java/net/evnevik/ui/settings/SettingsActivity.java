/*
 * Hosts the settings screen: it sets its layout, installs the toolbar as action bar with Up
 * navigation, and places a SettingsFragment in the settings_content container. The static launcher
 * opens it with an explicit Intent.
 */
package net.evnevik.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import net.evnevik.R;

public final class SettingsActivity extends dagger.android.support.DaggerAppCompatActivity {
    public static final SettingsActivity.SettingsLauncher launcher = new SettingsActivity.SettingsLauncher(null);
    /**
     * Maps view ids to views found by findCachedView, which calls findViewById only on a miss.
     */
    private HashMap viewCache;

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        // The toolbar is set as the action bar first, so getSupportActionBar() below is non-null.
        this.setSupportActionBar((Toolbar) this.findCachedView(R.id.settings_toolbar));
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }

        // The home area is shown and drawn as an Up arrow.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would put a second SettingsFragment in the container.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().add(R.id.settings_content, new SettingsFragment()).commit();
        }

    }

    /**
     * Its only method starts this activity; the marker constructor delegates to the private one.
     */
    public static final class SettingsLauncher {
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, SettingsActivity.class));
        }

        private SettingsLauncher() {
        }

        public SettingsLauncher(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
