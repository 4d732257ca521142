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
     * Does nothing if visibility is already 0. Otherwise it resets alpha to 0 first, so the fade
     * always starts from fully transparent.
     */
    public static final void fadeIn(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        if ($receiver.getVisibility() != 0) {
            $receiver.setAlpha(0.0f);
            $receiver.setVisibility(0);
            $receiver.animate().alpha(1.0f).setDuration((long) $receiver.getResources().getInteger(17694720)).start();
        }
    }

    /**
     * The enabled state changes at once; only the alpha is animated, to 1 when enabled and 0.25
     * when disabled.
     */
    public static final void setEnabledAnimated(View $receiver, boolean enabled) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.setEnabled(enabled);
        ViewPropertyAnimator alpha = enabled ? $receiver.animate().alpha(1.0f) : $receiver.animate().alpha(0.25f);
        alpha.setDuration((long) $receiver.getResources().getInteger(17694720)).start();
    }

    /**
     * The setting's URL is loaded with RandomBackdropLambda applied to the builder before it goes into
     * the view.
     */
    public static final void loadRandomBackdrop(ImageView $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        loadImage($receiver, $receiver.getContext().getString(net.evnevik.R.string.random_backdrop_url), RandomBackdropLambda.INSTANCE);
    }

    public static final void loadResource(ImageView $receiver, int resId) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.setImageResource(resId);
    }

    public static final void loadImage(ImageView $receiver, String url) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(url, "url");
        GlideApp.with((View) $receiver).loadDrawable(url).into($receiver);
    }

    /**
     * The block may change the builder in place; it runs after the load is set up and before the
     * target is attached, so its settings affect this load.
     */
    public static final void loadImage(ImageView $receiver, String url,
            kotlin.jvm.functions.Function1<? super GlideRequestBuilder<Drawable>, Unit> block) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(block, "block");
        GlideRequestBuilder<Drawable> loadDrawable = GlideApp.with((View) $receiver).loadDrawable(url);
        block.invoke(loadDrawable);
        loadDrawable.into($receiver);
    }

    /**
     * Skipped if visibility is already 8. Visibility changes only when the fade ends, so the view
     * keeps its space while it fades.
     */
    public static final void fadeOut(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        if ($receiver.getVisibility() != 8) {
            // Alpha stays at 0 after the fade; fadeIn resets it before showing.
            $receiver.animate().alpha(0.0f).setDuration((long) $receiver.getResources().getInteger(17694720)).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    $receiver.setVisibility(8);
                }
            }).start();
        }
    }

    public static final void hide(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.setVisibility(8);
    }

    public static final void show(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.setVisibility(0);
    }

    public static final void makeInvisible(View $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        $receiver.setVisibility(4);
    }
}
