package net.evnevik.support;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataKt {
    /**
     * Wraps Transformations.map, with the mapper adapted by MapFunction. If the result is null,
     * Intrinsics.throwNpe() is called before returning.
     */
    public static final <T, U> LiveData<U> map(LiveData<T> liveData, kotlin.jvm.functions.Function1<? super T, ? extends U> mapper) {
        Intrinsics.checkParameterIsNotNull(liveData, "$receiver");
        Intrinsics.checkParameterIsNotNull(mapper, "mapper");
        LiveData data = Transformations.map(liveData, new MapFunction(mapper));
        if (data == null) {
            Intrinsics.throwNpe();
        }
        return data;
    }
}
