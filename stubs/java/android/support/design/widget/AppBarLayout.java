// Stand-in for the Android support library (not served here): design AppBarLayout, on the framework LinearLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout that never collapses: its offset stays 0, getTotalScrollRange() is 0,
 * and each layout pass tells the OnOffsetChangedListeners onOffsetChanged(this, 0).
 */
public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.remove(listener);
    }

    public final int getTotalScrollRange() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (OnOffsetChangedListener listener : new ArrayList<>(listeners)) {
            listener.onOffsetChanged(this, 0);
        }
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    /** Kept by CoordinatorLayout.LayoutParams; holds the drag callback. */
    public static class Behavior extends CoordinatorLayout.Behavior<AppBarLayout> {
        private DragCallback dragCallback;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The callback is kept but never asked, as nothing here drags.
         */
        public void setDragCallback(DragCallback callback) {
            dragCallback = callback;
        }

        public abstract static class DragCallback {
            public abstract boolean canDrag(AppBarLayout appBarLayout);
        }
    }

    /** For the scrolling sibling (app:layout_behavior): CoordinatorLayout puts it below the app bar. */
    public static class ScrollingViewBehavior extends CoordinatorLayout.Behavior<View> {
        public ScrollingViewBehavior() {
        }

        public ScrollingViewBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
