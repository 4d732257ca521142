package net.evnevik.support.glide;

import android.content.Context;
import android.view.View;

import com.b.a.e_2;

public final class GlideApp {
    public static e_2 get(Context context) {
        return e_2.a(context);
    }

    /**
     * Casts e_2.a(view) to GlideRequests. This fails unless the request manager created for the
     * view is a GlideRequests.
     */
    public static GlideRequests with(View view) {
        return (GlideRequests) e_2.a(view);
    }
}
