// Stand-in for the Android support library (appcompat-v7, not served here): AppCompatDialogFragment (dagger-android-support extends it; no dialog here).
package android.support.v7.app;

import android.support.v4.app.Fragment;

public class AppCompatDialogFragment extends Fragment {
}
