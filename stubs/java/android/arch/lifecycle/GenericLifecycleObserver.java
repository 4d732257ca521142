// Stand-in for Android Architecture Components (android.arch, not served here): GenericLifecycleObserver.
package android.arch.lifecycle;

public interface GenericLifecycleObserver extends LifecycleObserver {
    void onStateChanged(LifecycleOwner source, Lifecycle.Event event);
}
