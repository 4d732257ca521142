// Stand-in for the Android support library (not served here): support-v4 SwipeRefreshLayout, on the framework FrameLayout.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one content view and shows a spinner at its top while refreshing. A pull-down gesture
 * (ACTION_DOWN, ACTION_MOVE down by more than REFRESH_DISTANCE_DP while the content cannot
 * scroll up, ACTION_UP) starts refreshing and calls the OnRefreshListener, as on a device;
 * setRefreshing() only shows or hides the spinner and never calls the listener.
 */
public class SwipeRefreshLayout extends FrameLayout {
    /** How far, in dp, a pull must travel to start a refresh. */
    public static final int REFRESH_DISTANCE_DP = 64;

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
    }

    /**
     * The spinner is added only here, so a layout built in code without inflation never shows it;
     * the support library adds it in the constructor.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the content so that it draws on top of it.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour tints the spinner; the support library cycles through all the
        // colours given.
        if (colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    /** True when the content (the first child that is not the spinner) can still scroll up. */
    public boolean canChildScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) {
                return child.canScrollVertically(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onPull(event);
        return true;
    }

    private boolean onPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && isEnabled() && !canChildScrollUp() && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                if (pulling && distance > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
