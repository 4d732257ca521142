// Stand-in for the Android support library (preference-v7, not served here): PreferenceFragmentCompat.
package android.support.v7.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * onCreatePreferences runs in onCreate; the view is a vertical list of one row per preference
 * read from the XML (every element under the root, with android:key, title, summary, enabled).
 */
public abstract class PreferenceFragmentCompat extends Fragment {
    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final ArrayList<Preference> preferences = new ArrayList<>();
    private LinearLayout list;

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences.clear();
        // The root key is always null here. The library passes the root key string found in the
        // fragment's arguments, if any.
        onCreatePreferences(savedInstanceState, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : preferences) list.addView(preference.makeRow(context));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
        for (Preference preference : preferences) preference.dropRow();
    }

    public void addPreferencesFromResource(int preferencesResId) {
        Context context = getContext();
        try (XmlResourceParser parser = context.getResources().getXml(preferencesResId)) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                // Every element below the root, whatever its tag or nesting, becomes one plain
                // Preference row here. The library builds typed preferences, such as categories
                // with their children, into a PreferenceScreen.
                if (event != XmlResourceParser.START_TAG || parser.getDepth() < 2) continue;
                Preference preference = new Preference(context);
                preference.key = parser.getAttributeValue(NS, "key");
                preference.setTitle(text(context, parser, "title"));
                preference.setSummary(text(context, parser, "summary"));
                preference.setEnabled(parser.getAttributeBooleanValue(NS, "enabled", true));
                preferences.add(preference);
                if (list != null) list.addView(preference.makeRow(context));
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read preferences " + preferencesResId, e);
        }
    }

    public Preference findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (preference.key != null && preference.key.contentEquals(key)) return preference;
        }
        return null;
    }

    private static CharSequence text(Context context, XmlResourceParser parser, String name) {
        int resId = parser.getAttributeResourceValue(NS, name, 0);
        return resId != 0 ? context.getText(resId) : parser.getAttributeValue(NS, name);
    }
}
