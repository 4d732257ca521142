package net.evnevik.support.glide;

import android.content.Context;

import com.b.a.f_2;
import com.b.a.g.e_2;

import d.d.b.h;

/**
 * Sets the default options on the builder to use the PREFER_ARGB_8888 decode format.
 */
public final class MaxSeriesGlideModule extends com.b.a.e.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        h.b(context, "context");
        h.b(builder, "builder");
        builder.a(new e_2().a(com.b.a.c.b_2.PREFER_ARGB_8888));
    }
}
