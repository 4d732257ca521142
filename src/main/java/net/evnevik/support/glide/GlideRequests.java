package net.evnevik.support.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.b.a.d.h;
import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * Request manager that hands out GlideRequestBuilder and keeps its options as GlideRequestOptions.
 */
public class GlideRequests extends l {
    public GlideRequests(e_2 glide, h lifecycle, m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public k a(Class cls) {
        return asType(cls);
    }

    @Override
    public k a(String string) {
        return loadDrawable(string);
    }

    /**
     * Options passed in as another e_2 type are merged into a new GlideRequestOptions before being
     * stored.
     */
    @Override
    protected void a(com.b.a.g.e_2 options) {
        // Wrap plain options so later changes keep returning GlideRequestOptions
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().applyOption(options);
        }
        super.a(options);
    }

    /**
     * Relies on the base a(String) returning a GlideRequestBuilder; asType here is what creates
     * builders of that type.
     */
    public GlideRequestBuilder<Drawable> loadDrawable(String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    /**
     * Every builder this manager makes goes through here with the same a and b, so they all share
     * this manager's context.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k g() {
        return asDrawable();
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.g();
    }
}
