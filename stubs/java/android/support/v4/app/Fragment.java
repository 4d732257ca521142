// Stand-in for the Android support library (support-v4, not served here): Fragment.
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.ViewModelStore;
import android.arch.lifecycle.ViewModelStoreOwner;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Driven by its FragmentManager through the states of FragmentManager (NONE ... RESUMED):
 * onAttach, onCreate, onCreateView, onViewCreated, onActivityCreated, onStart, onResume and back
 * down through onPause, onStop, onDestroyView, onDestroy, onDetach.
 */
public class Fragment implements LifecycleOwner, ViewModelStoreOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    FragmentManager manager;
    FragmentManager childManager;
    FragmentActivity activity;
    int state;
    boolean added;
    int containerId;
    String tag;
    boolean hasMenu;
    View view;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return activity.getResources();
    }

    public View getView() {
        return view;
    }

    public final Fragment getParentFragment() {
        return manager == null ? null : manager.parent;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.state = state;
        }
        return childManager;
    }

    public final boolean isAdded() {
        return activity != null && added;
    }

    public final boolean isVisible() {
        return isAdded() && view != null && view.getWindowToken() != null && view.getVisibility() == View.VISIBLE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /** Its menu items are created and dispatched through the activity's options menu. */
    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu == hasMenu) return;
        this.hasMenu = hasMenu;
        if (isAdded()) activity.invalidateOptionsMenu();
    }

    /** The result reaches onActivityResult of this fragment with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        activity.startActivityFromFragment(this, intent, requestCode, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (containerId != 0 ? " id=0x" + Integer.toHexString(containerId) : "") + (tag != null ? " " + tag : "") + "}";
    }

    /** Moves this fragment one state at a time to the target, its child fragments with it. */
    void moveTo(int target) {
        while (state < target) {
            if (state == FragmentManager.NONE) {
                activity = manager.getActivity();
                onAttach(activity);
                state = FragmentManager.CREATED;
                // Saved state never reaches the fragment here: onCreate, onCreateView,
                // onViewCreated and onActivityCreated always get null, where the support library
                // hands back the fragment's saved Bundle after recreation.
                onCreate(null);
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            } else if (state == FragmentManager.CREATED) {
                ViewGroup container = containerId == 0 ? null : manager.findContainer(containerId, this);
                view = onCreateView(activity.getLayoutInflater(), container, null);
                if (view != null) {
                    if (container != null) container.addView(view);
                    onViewCreated(view, null);
                }
                state = FragmentManager.ACTIVITY_CREATED;
                onActivityCreated(null);
            } else if (state == FragmentManager.ACTIVITY_CREATED) {
                state = FragmentManager.STARTED;
                onStart();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            } else {
                state = FragmentManager.RESUMED;
                onResume();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            if (childManager != null) childManager.moveToState(state);
        }
        while (state > target) {
            if (childManager != null) childManager.moveToState(state - 1);
            if (state == FragmentManager.RESUMED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                onPause();
            } else if (state == FragmentManager.STARTED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                onStop();
            } else if (state == FragmentManager.ACTIVITY_CREATED) {
                onDestroyView();
                if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                view = null;
            } else {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                onDestroy();
                // The fragment's view models are cleared on every destroy, a configuration change
                // included, whereas the support library keeps a fragment's ViewModelStore across a
                // configuration change.
                viewModelStore.clear();
                onDetach();
                activity = null;
                childManager = null;
            }
            state--;
        }
    }
}
