/*
 * Hosts a navigation drawer, a toolbar, a banner ad and a content area whose fragments the
 * injected Navigator swaps. onCreate wires every view and subscribes to the shared user state, so
 * the drawer header and the liked-shows entry follow guest or signed-in status. It shows the home
 * fragment on a fresh start. A drawer selection either asks the Navigator to swap fragments or
 * starts another activity, and the drawer closes after every selection. Views are looked up once
 * through findCachedView, and activity results are relayed to every attached fragment.
 */
package net.evnevik.ui.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dagger.android.support.DaggerAppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Iterator;

import net.evnevik.R;
import net.evnevik.support.ViewExtensionsKt;
import net.evnevik.ui.common.UiState;
import net.evnevik.ui.likedlisting.LikedListingActivity;
import net.evnevik.ui.settings.SettingsActivity;

/*
 * Activity used to display the content of the app.
 */
public final class MainActivity extends DaggerAppCompatActivity {

	public static final MainActivity.MainActivityCompanion Companion = new MainActivity.MainActivityCompanion(null);
	/**
	 * Injected before onCreate reads it; reading it while it is unset throws an
	 * uninitialized-property error.
	 */
	public Navigator navigator;
	public ViewModelProvider.Factory viewModelFactory;
	/**
	 * Name label in the drawer header; it is assigned in onCreate after the header is inflated and
	 * is read by updateUserState.
	 */
	private TextView userNameView;
	private HashMap containerViews;

	/*
	 * Updates layout based on current user state.
	 */
	private void updateUserState(UiState userState) {
		NavigationView mainNav = (NavigationView) this.findCachedView(R.id.main_nav);
		Intrinsics.checkExpressionValueIsNotNull(mainNav, "main_nav");
		MenuItem likedTvShows = mainNav.getMenu().findItem(R.id.nav_liked_tv_shows);
		// A guest loses the liked-shows entry and gets the fixed guest label; a signed-in user
		// gets the entry back along with their own name. Any other state leaves the drawer
		// unchanged.
		if (userState instanceof UiState.GuestState) {
			Intrinsics.checkExpressionValueIsNotNull(likedTvShows, "likedTvShows");
			likedTvShows.setVisible(false);
			TextView userName = this.userNameView;
			// LiveData delivers only once the activity is started, so onCreate has set this label
			// by the time the observer runs.
			if (userName == null) {
				Intrinsics.throwUninitializedPropertyAccessException("userName");
			}

			userName.setText(this.getResources().getString(R.string.guest));
		} else if (userState instanceof UiState.UserState) {
			Intrinsics.checkExpressionValueIsNotNull(likedTvShows, "likedTvShows");
			likedTvShows.setVisible(true);
			TextView userName = this.userNameView;
			if (userName == null) {
				Intrinsics.throwUninitializedPropertyAccessException("userName");
			}

			userName.setText(((UiState.UserState) userState).getUser().getName());
		}

	}

	public static final void onUserStateChanged(MainActivity activity, UiState userState) {
		activity.updateUserState(userState);
	}

	/**
	 * Looks a view up in the layout once and keeps it by id. A lookup that finds nothing stores
	 * null, so that id is searched again on the next call.
	 */
	public View findCachedView(int id) {
		if (this.containerViews == null) {
			this.containerViews = new HashMap();
		}

		View view = (View) this.containerViews.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.containerViews.put(id, view);
		}

		return view;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * Forwards activity results to the fragments attached to the activity.
		 */

		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
		// Every attached fragment gets every result, so each fragment must filter by its own
		// request code.
		Iterator iterator = fragmentManager.getFragments().iterator();

		while (iterator.hasNext()) {
			Fragment fragment = (Fragment) iterator.next();
			fragment.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only with the drawer closed does it fall through to
		// normal handling, which can pop the Navigator's back stack entry.
		if (((DrawerLayout) this.findCachedView(R.id.main_drawer)).isDrawerOpen(Gravity.START)) {
			((DrawerLayout) this.findCachedView(R.id.main_drawer)).closeDrawer(Gravity.START);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// DaggerAppCompatActivity injects navigator and viewModelFactory during super.onCreate, so
		// both are usable from here on.
		super.onCreate(savedInstanceState);
		// Must come before any findCachedView call; until then, lookups find nothing.
		this.setContentView(R.layout.activity_main);
		// Navigator.setTitle depends on this action bar, so fragments can set titles only after
		// this point.
		this.setSupportActionBar((Toolbar) this.findCachedView(R.id.main_toolbar));
		UiState.Companion.getUserState().observe(this, new Observer() {
			@Override
			public final void onChanged(Object t) {
				UiState userState = (UiState) t;
				MainActivity.onUserStateChanged(MainActivity.this, userState);
			}
		});

		View header = ((NavigationView) this.findCachedView(R.id.main_nav)).inflateHeaderView(R.layout.part_nav_header);
		View nameView = header.findViewById(R.id.main_userName);
		Intrinsics.checkExpressionValueIsNotNull(nameView, "header.findViewById(R.id.main_userName)");
		this.userNameView = (TextView) nameView;
		ImageView backdropView = (ImageView) header.findViewById(R.id.main_backdrop);
		Intrinsics.checkExpressionValueIsNotNull(backdropView, "backdrop");
		ViewExtensionsKt.loadRandomBackdrop(backdropView);
		// The toggle links the toolbar's drawer icon to the drawer; syncState matches the icon to
		// the drawer's current state.
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, (DrawerLayout) this.findCachedView(R.id.main_drawer), (Toolbar) this.findCachedView(R.id.main_toolbar), R.string.open_drawer, R.string.close_drawer);
		((DrawerLayout) this.findCachedView(R.id.main_drawer)).addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		((AdView) this.findCachedView(R.id.main_banner)).loadAd((new AdRequest.Builder()).build());
		((NavigationView) this.findCachedView(R.id.main_nav)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public final boolean onNavigationItemSelected(MenuItem item) {
				Intrinsics.checkParameterIsNotNull(item, "item");
				// Genres and home swap fragments in place, while liked shows and settings start
				// their own activities. Any other id only closes the drawer.
				switch (item.getItemId()) {
					case R.id.nav_genres:
						MainActivity.this.getNavigator().showGenres();
						break;
					case R.id.nav_liked_tv_shows:
						LikedListingActivity.Companion.start(MainActivity.this);
						break;
					case R.id.nav_settings:
						SettingsActivity.launcher.start(MainActivity.this);
						break;
					case R.id.nav_tv_shows:
						MainActivity.this.getNavigator().showHome();
						break;
				}

				((DrawerLayout) MainActivity.this.findCachedView(R.id.main_drawer)).closeDrawer(Gravity.START);
				return true;
			}
		});
		// On recreation the fragment manager restores the shown fragment, so home is pushed only
		// on a fresh start.
		if (savedInstanceState == null) {
			Navigator navigator = this.navigator;
			if (navigator == null) {
				Intrinsics.throwUninitializedPropertyAccessException("navigator");
			}

			navigator.showHome();
		}

	}

	public final Navigator getNavigator() {
		Navigator navigator = this.navigator;
		if (navigator == null) {
			Intrinsics.throwUninitializedPropertyAccessException("navigator");
		}

		return navigator;
	}

	public static final class MainActivityCompanion {

		private MainActivityCompanion() {

		}

		public MainActivityCompanion(DefaultConstructorMarker constructorMarker) {
			this();
		}

		/**
		 * Launches MainActivity from any context; a null context fails the check before the intent
		 * is built.
		 */
		public final void start(Context context) {
			Intrinsics.checkParameterIsNotNull(context, "context");
			context.startActivity(new Intent(context, MainActivity.class));

		}

	}

}
