// Stand-in for Android Architecture Components (android.arch, not served here): LifecycleObserver.
package android.arch.lifecycle;

public interface LifecycleObserver {
}
