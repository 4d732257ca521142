// Stand-in for the Android support library (not served here): recyclerview-v7 GridLayoutManager (no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Span count items side by side per line, each given an equal share of the cross axis. */
public class GridLayoutManager extends LinearLayoutManager {
    private int spanCount = 1;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        setSpanCount(spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setSpanCount(spanCount);
    }

    /** Used for app:layoutManager; reads app:spanCount and android:orientation. */
    public GridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.obtainStyledAttributes(attrs, net.evnevik.R.styleable.RecyclerView, defStyleAttr, defStyleRes);
        setSpanCount(a.getInt(net.evnevik.R.styleable.RecyclerView_spanCount, 1));
        a.recycle();
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    int getSpanCountForLayout() {
        return spanCount;
    }
}
