package net.evnevik.support.glide;

import android.graphics.Bitmap;

import com.b.a.c.d.a.j;
import com.b.a.c.h;
import com.b.a.c.i;
import com.b.a.c.m;
import com.b.a.g.e_2;
import com.b.a.i_2;

/**
 * Every base-typed method delegates to a named method here. That method casts the base result
 * back, so chained calls keep the GlideRequestOptions type.
 */
public final class GlideRequestOptions extends e_2 implements Cloneable {
    /**
     * Each named method calls the matching base method and casts its result. The cast holds only
     * while that result is a GlideRequestOptions.
     */
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.a();
    }

    public final GlideRequestOptions disableAnimation() {
        return (GlideRequestOptions) super.d();
    }

    public final GlideRequestOptions disableTransform() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions retrieveFromCacheOnly() {
        return (GlideRequestOptions) super.f();
    }

    public final GlideRequestOptions skipMemoryCache() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions centerCropOption() {
        return (GlideRequestOptions) super.h();
    }

    public final GlideRequestOptions fitCenterOption() {
        return (GlideRequestOptions) super.i();
    }

    public final GlideRequestOptions onlyIfCached() {
        return (GlideRequestOptions) super.j();
    }

    /**
     * This and the other overrides below route base-class calls through the typed methods. Either
     * entry point gives the same result.
     */
    @Override
    public e_2 a() {
        return cloneOptions();
    }

    @Override
    public e_2 a(float sizeMultiplier) {
        return multiplierOption(sizeMultiplier);
    }

    @Override
    public e_2 a(int width, int height) {
        return overrideOption(width, height);
    }

    @Override
    public e_2 a(com.b.a.c.b_2 decodeFormat) {
        return formatOption(decodeFormat);
    }

    @Override
    public e_2 a(j downsampleStrategy) {
        return strategyOption(downsampleStrategy);
    }

    @Override
    public <T> e_2 a(i<T> option, T t) {
        return valueOption(option, t);
    }

    @Override
    public e_2 a(m<Bitmap> bitmapTransformation) {
        return transformOption(bitmapTransformation);
    }

    /**
     * Merging options keeps this subtype. GlideRequests and GlideRequestBuilder rely on this when
     * they wrap plain options.
     */
    @Override
    public e_2 a(e_2 other) {
        return applyOption(other);
    }

    @Override
    public e_2 a(i_2 priority) {
        return priorityOption(priority);
    }

    @Override
    public e_2 a(boolean isCacheable) {
        return enabledOption(isCacheable);
    }

    @Override
    public e_2 b(com.b.a.c.b.i diskCacheStrategy) {
        return diskStrategyOption(diskCacheStrategy);
    }

    @Override
    public e_2 b(h compressionFormat) {
        return encoderOption(compressionFormat);
    }

    @Override
    public e_2 b(Class<?> resourceClass) {
        return classOption(resourceClass);
    }

    @Override
    public e_2 b(boolean isCacheable) {
        return flagOption(isCacheable);
    }

    public final GlideRequestOptions multiplierOption(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    public final GlideRequestOptions overrideOption(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public final GlideRequestOptions formatOption(com.b.a.c.b_2 decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    public final GlideRequestOptions strategyOption(j downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    /**
     * The raw casts let the typed option and value pass to the base signature. The option's type
     * parameter still ties the value type.
     */
    public final <T> GlideRequestOptions valueOption(i<T> option, T t) {
        return (GlideRequestOptions) super.a((i) option, (Object) t);
    }

    public final GlideRequestOptions transformOption(m<Bitmap> bitmapTransformation) {
        return (GlideRequestOptions) super.a((m) bitmapTransformation);
    }

    public final GlideRequestOptions applyOption(e_2 other) {
        return (GlideRequestOptions) super.a(other);
    }

    public final GlideRequestOptions priorityOption(i_2 priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public final GlideRequestOptions diskStrategyOption(com.b.a.c.b.i diskCacheStrategy) {
        return (GlideRequestOptions) super.b(diskCacheStrategy);
    }

    public final GlideRequestOptions encoderOption(h compressionFormat) {
        return (GlideRequestOptions) super.b((h) compressionFormat);
    }

    public final GlideRequestOptions classOption(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b((Class) resourceClass);
    }

    public final GlideRequestOptions enabledOption(boolean isCacheable) {
        return (GlideRequestOptions) super.a(isCacheable);
    }

    public final GlideRequestOptions flagOption(boolean isCacheable) {
        return (GlideRequestOptions) super.b(isCacheable);
    }

    /**
     * clone() goes through cloneOptions, so a Cloneable copy has this subtype rather than the base
     * options type.
     */
    @Override
    public Object clone() {
        return cloneOptions();
    }

    @Override
    public e_2 d() {
        return disableAnimation();
    }

    @Override
    public e_2 e() {
        return disableTransform();
    }

    @Override
    public e_2 f() {
        return retrieveFromCacheOnly();
    }

    @Override
    public e_2 g() {
        return skipMemoryCache();
    }

    @Override
    public e_2 h() {
        return centerCropOption();
    }

    @Override
    public e_2 i() {
        return fitCenterOption();
    }

    @Override
    public e_2 j() {
        return onlyIfCached();
    }
}
