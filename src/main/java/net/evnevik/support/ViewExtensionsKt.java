/*
 * Gathers static helpers for views and images: visibility switches, short fades timed by the
 * platform's config_shortAnimTime, and image loading through GlideApp. loadRandomBackdrop reads a
 * URL string resource and hands it, with RandomBackdropLambda, to the three-argument loadImage,
 * which builds the Glide request, lets the block adjust it and then starts the load into the view.
 */
package net.evnevik.support;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import net.evnevik.support.glide.GlideApp;
import net.evnevik.support.glide.GlideRequestBuilder;

public final class ViewExtensionsKt {
    /**
     * Does nothing if the view is already VISIBLE. Otherwise it resets alpha to 0 first, so the fade
     * always starts from fully transparent.
     */
    public static final void fadeIn(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        }
    }

    public static final void setEnabledAnimated(View view, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // The enabled state changes at once and only the alpha animates: to 1 when enabled and to
        // 0.25 when disabled, so a disabled view stays faintly visible, and the animation runs
        // whatever the current alpha is.
        view.setEnabled(enabled);
        ViewPropertyAnimator alpha = enabled ? view.animate().alpha(1.0f) : view.animate().alpha(0.25f);
        alpha.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }

    /**
     * The setting's URL is loaded with RandomBackdropLambda applied to the builder before it goes into
     * the view.
     */
    public static final void loadRandomBackdrop(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "$receiver");
        loadImage(imageView, imageView.getContext().getString(net.evnevik.R.string.random_backdrop_url), RandomBackdropLambda.INSTANCE);
    }

    public static final void loadResource(ImageView imageView, int resId) {
        Intrinsics.checkParameterIsNotNull(imageView, "$receiver");
        // Unlike loadImage, this puts the drawable on the view directly instead of going through
        // Glide.
        imageView.setImageResource(resId);
    }

    public static final void loadImage(ImageView imageView, String url) {
        Intrinsics.checkParameterIsNotNull(imageView, "$receiver");
        Intrinsics.checkParameterIsNotNull(url, "url");
        // Loads with the request defaults only; use the overload that takes a block to change
        // options before the load starts.
        GlideApp.with(imageView).loadDrawable(url).into(imageView);
    }

    public static final void loadImage(ImageView imageView, String url,
            kotlin.jvm.functions.Function1<? super GlideRequestBuilder<Drawable>, Unit> block) {
        Intrinsics.checkParameterIsNotNull(imageView, "$receiver");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(block, "block");
        GlideRequestBuilder<Drawable> request = GlideApp.with(imageView).loadDrawable(url);
        // The block has to run before into(), because into() starts the load with the options the
        // builder holds at that moment.
        block.invoke(request);
        request.into(imageView);
    }

    /**
     * Skipped if the view is already GONE. Visibility changes only when the fade ends, so the view
     * keeps its space while it fades.
     */
    public static final void fadeOut(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        if (view.getVisibility() != View.GONE) {
            // If another animate() call cancels this fade, the end action does not run and the
            // view keeps its current visibility.
            view.animate().alpha(0.0f).setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime)).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    public static final void hide(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        // GONE frees the view's layout space, while makeInvisible's INVISIBLE keeps it.
        view.setVisibility(View.GONE);
    }

    public static final void show(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.setVisibility(View.VISIBLE);
    }

    public static final void makeInvisible(View view) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        view.setVisibility(View.INVISIBLE);
    }
}
