// Stand-in for Android Architecture Components (android.arch, not served here): ViewModel.
package android.arch.lifecycle;

public abstract class ViewModel {
    /** Called when the owner of this model is destroyed for good. */
    protected void onCleared() {
    }
}
