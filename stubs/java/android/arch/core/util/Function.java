// Stand-in for Android Architecture Components (android.arch, not served here): Function.
package android.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
