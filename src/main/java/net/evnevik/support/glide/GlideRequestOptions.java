/*
 * Subclasses Glide's RequestOptions so that chaining calls give back a GlideRequestOptions. Each
 * base setter is overridden to forward to a final "...Option" method, which calls the super
 * implementation and casts its result back to this class; GlideRequestBuilder and GlideRequests
 * use these named forms to keep the subtype. Each cast succeeds only while the base call returns
 * this object or a clone of it, and Object.clone keeps the runtime class.
 */
package net.evnevik.support.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    public final GlideRequestOptions cloneOptions() {
        // super.clone() keeps the runtime class, so the cast holds; the overriding clone()
        // delegates here, so both names produce the same copy.
        return (GlideRequestOptions) super.clone();
    }

    public final GlideRequestOptions optionalCenterCropOption() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    public final GlideRequestOptions centerCropOption() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions optionalFitCenterOption() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public final GlideRequestOptions optionalCenterInsideOption() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    public final GlideRequestOptions dontAnimateOption() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    public final GlideRequestOptions lockOption() {
        return (GlideRequestOptions) super.lock();
    }

    public final GlideRequestOptions autoCloneOption() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * These overrides keep the base return type RequestOptions, so code that calls the base names
     * still receives the subtype, while code that needs the subtype without a cast calls the
     * matching Option method.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return multiplierOption(sizeMultiplier);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return overrideOption(width, height);
    }

    @Override
    public RequestOptions format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return formatOption(decodeFormat);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return strategyOption(downsampleStrategy);
    }

    @Override
    public <T> RequestOptions set(Option<T> option, T value) {
        // The type parameter T ties the value to the option's declared type, and both are passed
        // unchanged to the base set.
        return valueOption(option, value);
    }

    @Override
    public RequestOptions transform(Transformation<Bitmap> bitmapTransformation) {
        return transformOption(bitmapTransformation);
    }

    @Override
    public RequestOptions apply(RequestOptions other) {
        return applyOption(other);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return priorityOption(priority);
    }

    @Override
    public RequestOptions useAnimationPool(boolean flag) {
        return useAnimationPoolOption(flag);
    }

    @Override
    public RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return diskStrategyOption(diskCacheStrategy);
    }

    @Override
    public RequestOptions signature(Key signature) {
        return signatureOption(signature);
    }

    @Override
    public RequestOptions decode(Class<?> resourceClass) {
        return decodeOption(resourceClass);
    }

    @Override
    public RequestOptions skipMemoryCache(boolean skip) {
        return skipMemoryCacheOption(skip);
    }

    public final GlideRequestOptions multiplierOption(float sizeMultiplier) {
        // Calling super here, not the overridden sizeMultiplier, is what stops each override and
        // its Option method from calling each other without end; the same pairing holds for every
        // setter below.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideRequestOptions overrideOption(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    public final GlideRequestOptions formatOption(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    public final GlideRequestOptions strategyOption(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    public final <T> GlideRequestOptions valueOption(Option<T> option, T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    public final GlideRequestOptions transformOption(Transformation<Bitmap> bitmapTransformation) {
        return (GlideRequestOptions) super.transform(bitmapTransformation);
    }

    public final GlideRequestOptions applyOption(RequestOptions other) {
        // new GlideRequestOptions().applyOption(plain) copies the other options' settings onto
        // this fresh instance and returns it as the subtype, which is how GlideRequests and
        // GlideRequestBuilder turn plain RequestOptions into this class.
        return (GlideRequestOptions) super.apply(other);
    }

    public final GlideRequestOptions priorityOption(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public final GlideRequestOptions diskStrategyOption(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        // GlideRequestBuilder.diskStrategy uses this form, so the options it stores after the
        // change are still a GlideRequestOptions.
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final GlideRequestOptions signatureOption(Key signature) {
        return (GlideRequestOptions) super.signature(signature);
    }

    public final GlideRequestOptions decodeOption(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    public final GlideRequestOptions useAnimationPoolOption(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    public final GlideRequestOptions skipMemoryCacheOption(boolean skip) {
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequestOptions clone() {
        return cloneOptions();
    }

    @Override
    public RequestOptions optionalCenterCrop() {
        return optionalCenterCropOption();
    }

    @Override
    public RequestOptions centerCrop() {
        return centerCropOption();
    }

    @Override
    public RequestOptions optionalFitCenter() {
        return optionalFitCenterOption();
    }

    @Override
    public RequestOptions optionalCenterInside() {
        return optionalCenterInsideOption();
    }

    @Override
    public RequestOptions dontAnimate() {
        // GlideRequestBuilder.dontAnimate reaches this override, and the instance it returns
        // becomes that builder's stored options.
        return dontAnimateOption();
    }

    @Override
    public RequestOptions lock() {
        return lockOption();
    }

    @Override
    public RequestOptions autoClone() {
        return autoCloneOption();
    }
}
