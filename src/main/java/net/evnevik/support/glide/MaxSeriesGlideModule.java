/*
 * Sets Glide's default request options for the app so every request starts with the decode format
 * PREFER_ARGB_8888, full 32-bit color per pixel; Glide calls applyOptions while it builds its
 * shared instance.
 */
package net.evnevik.support.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

public final class MaxSeriesGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        builder.setDefaultRequestOptions(new RequestOptions().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
    }
}
