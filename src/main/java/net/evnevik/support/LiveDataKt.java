package net.evnevik.support;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;

import d.d.b.h;

public final class LiveDataKt {
    /**
     * Wraps s.a, with the mapper adapted by MapFunction. If the result is null, h.a() is called
     * before returning.
     */
    public static final <T, U> LiveData<U> map(LiveData<T> $receiver, kotlin.jvm.functions.Function1<? super T, ? extends U> mapper) {
        h.b($receiver, "$receiver");
        h.b(mapper, "mapper");
        LiveData data = Transformations.map($receiver, new MapFunction(mapper));
        if (data == null) {
            h.a();
        }
        return data;
    }
}
