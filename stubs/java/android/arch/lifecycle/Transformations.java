// Stand-in for Android Architecture Components (android.arch, not served here): Transformations.
package android.arch.lifecycle;

import android.arch.core.util.Function;

public class Transformations {
    /** A LiveData holding func(value) of each value of source, observed while it is active. */
    public static <X, Y> LiveData<Y> map(final LiveData<X> source, final Function<X, Y> func) {
        return new LiveData<Y>() {
            private int seen = -1;
            private final Observer<X> observer = new Observer<X>() {
                @Override
                public void onChanged(X value) {
                    if (seen == source.version) return;
                    seen = source.version;
                    setValue(func.apply(value));
                }
            };

            @Override
            protected void onActive() {
                source.observeForever(observer);
            }

            @Override
            protected void onInactive() {
                source.removeObserver(observer);
            }
        };
    }
}
