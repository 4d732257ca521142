// Stand-in for the Android support library (preference-v7, not served here): Preference.
package android.support.v7.preference;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One preference, shown as a two-line row (title, summary) tagged with its key. */
public class Preference {
    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    private final Context context;
    String key;
    private CharSequence title;
    private CharSequence summary;
    private boolean enabled = true;
    private OnPreferenceClickListener clickListener;
    private LinearLayout row;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        bind();
    }

    public CharSequence getSummary() {
        return summary;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
        bind();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        bind();
    }

    public void setOnPreferenceClickListener(OnPreferenceClickListener listener) {
        clickListener = listener;
    }

    /** A click on an enabled preference calls its listener. */
    public void performClick() {
        // The listener's boolean result is ignored here. In the library, a false result lets the
        // click go on to the preference manager and to any intent the preference carries.
        if (enabled && clickListener != null) clickListener.onPreferenceClick(this);
    }

    View makeRow(Context context) {
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setTag(key);
        TextView titleView = new TextView(context);
        titleView.setTextSize(16);
        row.addView(titleView);
        row.addView(new TextView(context));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
        bind();
        return row;
    }

    void dropRow() {
        row = null;
    }

    private void bind() {
        if (row == null) return;
        TextView titleView = (TextView) row.getChildAt(0);
        TextView summaryView = (TextView) row.getChildAt(1);
        titleView.setText(title);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        row.setEnabled(enabled);
        titleView.setEnabled(enabled);
        summaryView.setEnabled(enabled);
        row.setAlpha(enabled ? 1f : 0.5f);
    }
}
