// Stand-in for the Android support library (appcompat-v7, not served here): ContextThemeWrapper (Glide calls it).
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Extends the framework class, unlike the library's, which extends ContextWrapper.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
