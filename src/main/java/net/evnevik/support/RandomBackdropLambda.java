/*
 * Provides one shared single-argument function that loadRandomBackdrop passes to loadImage to
 * adjust a Glide request: the bridge invoke(Object) casts its argument to GlideRequestBuilder,
 * applies the settings and returns Unit.
 */
package net.evnevik.support;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import net.evnevik.support.glide.GlideRequestBuilder;

final  class RandomBackdropLambda extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final RandomBackdropLambda INSTANCE = new RandomBackdropLambda();

    RandomBackdropLambda() {
        // Passing 1 to the Lambda superclass sets the function's arity to one parameter.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((GlideRequestBuilder) o);
        return Unit.INSTANCE;
    }

    /**
     * Calls dontAnimate and sets the disk strategy to DiskCacheStrategy.NONE on the given builder.
     */
    public final void invoke(GlideRequestBuilder<Drawable> glideRequestBuilder) {
        Intrinsics.checkParameterIsNotNull(glideRequestBuilder, "$receiver");
        glideRequestBuilder.dontAnimate();
        glideRequestBuilder.diskStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
    }
}
