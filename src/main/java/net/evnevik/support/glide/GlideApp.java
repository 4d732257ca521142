package net.evnevik.support.glide;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideApp {
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    /**
     * Casts Glide.with(view) to GlideRequests. This fails unless the request manager created for the
     * view is a GlideRequests.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}
