// Stand-in for the Android support library (appcompat-v7, not served here): AlertDialog (the framework's dialog and builder).
package android.support.v7.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    /** The framework's builder: its dialogs are framework AlertDialogs. */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
