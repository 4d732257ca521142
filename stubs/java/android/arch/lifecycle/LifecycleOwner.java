// Stand-in for Android Architecture Components (android.arch, not served here): LifecycleOwner.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
