package net.evnevik.support;

import android.graphics.drawable.Drawable;

import d.d.b.h;
import d.d.b.i;
import d.k;
import net.evnevik.support.glide.GlideRequestBuilder;

/**
 * A shared, stateless builder adjuster. The arity 1 given to super matches the single builder
 * argument.
 */
final  class RandomBackdropLambda extends i implements d.d.a.b_2 {
    public static final RandomBackdropLambda INSTANCE = new RandomBackdropLambda();

    RandomBackdropLambda() {
        super(1);
    }

    /**
     * The generic entry casts its argument to GlideRequestBuilder, so any other type throws
     * ClassCastException.
     */
    @Override
    public Object a(Object o) {
        invoke((GlideRequestBuilder) o);
        return k.a;
    }

    /**
     * Calls dontAnimate and sets the disk strategy to i.b on the given builder.
     */
    public final void invoke(GlideRequestBuilder<Drawable> glideRequestBuilder) {
        h.b(glideRequestBuilder, "$receiver");
        glideRequestBuilder.dontAnimate();
        glideRequestBuilder.diskStrategy(com.b.a.c.b.i.b);
    }
}
