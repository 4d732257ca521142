// Stand-in for Android Architecture Components (android.arch, not served here): ViewModelStoreOwner.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
