// Stand-in for Android Architecture Components (android.arch, not served here): Observer.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
