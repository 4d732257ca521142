// Stand-in for Android Architecture Components (android.arch, not served here): ViewModelProviders.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelProviders {
    /**
     * A null factory is passed on as null here, whereas the library substitutes its default
     * AndroidViewModelFactory.
     */
    public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(fragment, factory);
    }

    public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(activity, factory);
    }
}
