package net.evnevik.support.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Overrides the base entry points to return this subtype, so the extra methods stay usable in
 * chains.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.RequestOptions requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    /**
     * Stores the changed options back into requestOptions, so the strategy applies to this builder
     * and later calls see it.
     */
    public GlideRequestBuilder<TranscodeType> diskStrategy(DiskCacheStrategy strategy) {
        // Reuse the mutable options when they are already ours, otherwise copy the current ones over
        GlideRequestOptions beforeApply = getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().applyOption(requestOptions);
        requestOptions = beforeApply.diskStrategyOption(strategy);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return copyRequest();
    }

    /**
     * Follows the same reuse-or-copy step as diskStrategy. It stores the result of
     * dontAnimate into requestOptions.
     */
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        GlideRequestOptions beforeApply = getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().applyOption(requestOptions);
        requestOptions = beforeApply.dontAnimate();
        return this;
    }

    /**
     * Follows the same reuse-or-copy step and stores the center-crop options into requestOptions.
     */
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        GlideRequestOptions beforeApply = getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) getMutableOptions() : new GlideRequestOptions().applyOption(requestOptions);
        requestOptions = beforeApply.centerCrop();
        return this;
    }

    /**
     * clone() routes here, so every copy is cast to GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> copyRequest() {
        return (GlideRequestBuilder) super.clone();
    }
}
