/*
 * Swaps the home and genres fragments into MainActivity's content area and sets its toolbar title.
 * Each fragment is created lazily on first request and then reused. Repeated requests therefore
 * pass the same instance to showFragment, which does nothing when that instance is already shown.
 * Home replaces the content without a back stack entry, while genres is added under the "simple"
 * entry, so back from genres returns to home.
 */
package net.evnevik.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.evnevik.R;
import net.evnevik.ui.main.genres.GenresFragment;
import net.evnevik.ui.main.home.HomeFragment;

public final class Navigator {
	@Deprecated
	public static final NavigatorCompanion Companion = new NavigatorCompanion(null);
	private final MainActivity activity;
	private final FragmentManager fragmentManager;
	/**
	 * Each lazy builds its fragment on the first getValue and keeps it for this Navigator's
	 * lifetime, which lets showFragment recognise the fragment already shown.
	 */
	private final Lazy home;
	private final Lazy genres;

	public Navigator(MainActivity activity) {
		this.activity = activity;
		this.fragmentManager = this.activity.getSupportFragmentManager();
		this.home = LazyKt.lazy(HomeFragmentFactory.INSTANCE);
		this.genres = LazyKt.lazy(GenresFragmentFactory.INSTANCE);
	}

	private void showFragment(Fragment fragment, boolean addToBackStack) {
		/*
		 * Displays a fragment inside the main container.
		 */

		if (!Intrinsics.areEqual(this.fragmentManager.findFragmentById(R.id.main_content), fragment)) {
			// 4097 pops the back stack inclusively
			this.fragmentManager.popBackStack("simple", 4097);
			// Earlier "simple" entries are popped first, so entries added here never pile up. For
			// example, home then genres leaves one entry, and going back to home afterwards pops
			// it and leaves none.
			FragmentTransaction transaction = this.fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.main_content, fragment);
			if (addToBackStack) {
				transaction.addToBackStack("simple");
			}

			transaction.commit();
		}

	}

	private HomeFragment getHome() {
		return (HomeFragment) this.home.getValue();
	}

	private GenresFragment getGenres() {
		return (GenresFragment) this.genres.getValue();
	}

	public final void showHome() {
		this.showFragment(this.getHome(), false);
	}

	public final void setTitle(int title) {
		ActionBar actionBar = this.activity.getSupportActionBar();
		// Throws a NullPointerException when the activity has no support action bar, so calls must
		// follow setSupportActionBar in MainActivity.onCreate.
		if (actionBar == null) {
			Intrinsics.throwNpe();
		}

		Intrinsics.checkExpressionValueIsNotNull(actionBar, "activity.supportActionBar!!");
		actionBar.setTitle(this.activity.getResources().getString(title));
	}

	public final void showGenres() {

		this.showFragment(this.getGenres(), true);
	}

	private static final class NavigatorCompanion {
		private NavigatorCompanion() {
		}

		public NavigatorCompanion(DefaultConstructorMarker constructorMarker) {
			this();
		}
	}

	/**
	 * Initializer handed to the genres lazy; it builds a new GenresFragment when the lazy first
	 * needs one.
	 */
	static final class GenresFragmentFactory extends Lambda implements Function0 {
		public static final GenresFragmentFactory INSTANCE = new GenresFragmentFactory();

		GenresFragmentFactory() {
			super(0);
		}

		@Override
		public Object invoke() {
			return this.create();
		}

		public final GenresFragment create() {


			return new GenresFragment();
		}
	}

	static final class HomeFragmentFactory extends Lambda implements Function0 {
		public static final HomeFragmentFactory INSTANCE = new HomeFragmentFactory();

		HomeFragmentFactory() {
			super(0);
		}

		@Override
		public Object invoke() {
			return this.create();
		}

		public final HomeFragment create() {


			return new HomeFragment();
		}
	}

}
