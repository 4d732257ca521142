package net.evnevik.support.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request manager that hands out GlideRequestBuilder and keeps its options as GlideRequestOptions.
 */
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public RequestBuilder as(Class cls) {
        return asType(cls);
    }

    @Override
    public RequestBuilder load(String string) {
        return loadDrawable(string);
    }

    /**
     * Options passed in as another RequestOptions type are merged into a new GlideRequestOptions
     * before being stored.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Wrap plain options so later changes keep returning GlideRequestOptions
        if (!(options instanceof GlideRequestOptions)) {
            options = new GlideRequestOptions().applyOption(options);
        }
        super.setRequestOptions(options);
    }

    /**
     * Relies on the base load(String) returning a GlideRequestBuilder; asType here is what creates
     * builders of that type.
     */
    public GlideRequestBuilder<Drawable> loadDrawable(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    /**
     * Every builder this manager makes goes through here with the same glide and context, so they
     * all share this manager's context.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.asDrawable();
    }
}
