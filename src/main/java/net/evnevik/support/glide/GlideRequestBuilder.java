package net.evnevik.support.glide;

import android.content.Context;

import com.b.a.c.b.i;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * Overrides the base entry points to return this subtype, so the extra methods stay usable in
 * chains.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
    GlideRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public k a(com.b.a.g.d_2 requestListener) {
        return listener(requestListener);
    }

    @Override
    public k a(com.b.a.g.e_2 requestOptions) {
        return apply(requestOptions);
    }

    @Override
    public k a(Object model) {
        return load(model);
    }

    @Override
    public k a(String string) {
        return load(string);
    }

    /**
     * Stores the changed options back into b, so the strategy applies to this builder and later
     * calls see it.
     */
    public GlideRequestBuilder<TranscodeType> diskStrategy(i strategy) {
        // Reuse the mutable options when they are already ours, otherwise copy the current ones over
        GlideRequestOptions beforeApply = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOption(b);
        b = beforeApply.diskStrategyOption(strategy);
        return this;
    }

    @Override
    public k b() {
        return copyRequest();
    }

    public GlideRequestBuilder<TranscodeType> listener(com.b.a.g.d_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.a(requestListener);
    }

    public GlideRequestBuilder<TranscodeType> apply(com.b.a.g.e_2 requestOptions) {
        return (GlideRequestBuilder) super.a(requestOptions);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    /**
     * Follows the same reuse-or-copy step as diskStrategy. It stores the result of
     * disableTransform into b.
     */
    public GlideRequestBuilder<TranscodeType> dontAnimate() {
        GlideRequestOptions beforeApply = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOption(b);
        b = beforeApply.disableTransform();
        return this;
    }

    /**
     * Follows the same reuse-or-copy step and stores the center-crop options into b.
     */
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        GlideRequestOptions beforeApply = a() instanceof GlideRequestOptions ? (GlideRequestOptions) a() : new GlideRequestOptions().applyOption(b);
        b = beforeApply.centerCropOption();
        return this;
    }

    /**
     * clone() and the base b() both route here, so every copy is cast to GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> copyRequest() {
        return (GlideRequestBuilder) super.b();
    }

    @Override
    public Object clone() {
        return copyRequest();
    }
}
