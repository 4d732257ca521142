// Stand-in for the Android support library (not served here): recyclerview-v7 LinearLayoutManager (no recycling).
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;

/**
 * Lays every item out in one column (VERTICAL) or one row (HORIZONTAL); GridLayoutManager puts
 * span count items side by side in each line instead. Item decoration offsets and item margins
 * surround each item.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation = VERTICAL;
    /** Left and top of each child, from the last measure. */
    private int[] frames = new int[0];

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * reverseLayout is ignored, so items always run from the top or left; the library's
     * LinearLayoutManager lays them out from the end when it is true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        setOrientation(orientation);
    }

    /** Used for app:layoutManager; reads android:orientation from the RecyclerView's attributes. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only android:orientation is read here; the library's constructor also reads
        // reverseLayout and stackFromEnd.
        TypedArray a = context.obtainStyledAttributes(attrs, net.evnevik.R.styleable.RecyclerView, defStyleAttr, defStyleRes);
        setOrientation(a.getInt(net.evnevik.R.styleable.RecyclerView_android_orientation, VERTICAL));
        a.recycle();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        if (recyclerView != null) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    /** Items per line: 1 here, the span count in a grid. */
    int getSpanCountForLayout() {
        return 1;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    /** Items inside the scrolled viewport, by their laid-out bounds. */
    private int findVisible(boolean last, boolean completely) {
        RecyclerView rv = recyclerView;
        int found = RecyclerView.NO_POSITION;
        if (rv == null || rv.getWidth() == 0 || rv.getHeight() == 0) {
            return found;
        }
        boolean vertical = orientation == VERTICAL;
        int from = vertical ? rv.getScrollY() : rv.getScrollX();
        int to = from + (vertical ? rv.getHeight() : rv.getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int start = vertical ? child.getTop() : child.getLeft();
            int end = vertical ? child.getBottom() : child.getRight();
            boolean visible = completely ? start >= from && end <= to : end > from && start < to;
            if (visible) {
                found = i;
                if (!last) {
                    break;
                }
            }
        }
        return found;
    }

    @Override
    void measureItems(int widthSpec, int heightSpec) {
        RecyclerView rv = recyclerView;
        boolean vertical = orientation == VERTICAL;
        int span = getSpanCountForLayout();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossStart = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
        int crossPadding = crossStart + (vertical ? rv.getPaddingRight() : rv.getPaddingBottom());
        // Each item's share of the cross axis; -1 when the cross size is free.
        int cell = crossMode == UNSPECIFIED ? -1 : Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPadding) / span;
        int cellSpec = View.MeasureSpec.makeMeasureSpec(Math.max(cell, 0), cell < 0 ? UNSPECIFIED : span == 1 ? crossMode : EXACTLY);
        int free = View.MeasureSpec.makeMeasureSpec(0, UNSPECIFIED);
        int main = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
        int crossMax = 0;
        int count = rv.getChildCount();
        frames = new int[count * 2];
        Rect offsets = new Rect();
        // Every item is measured on each pass, whereas the library's layout managers measure and
        // add only the items that fill the viewport.
        for (int first = 0; first < count; first += span) {
            int line = 0;
            int cross = crossStart;
            for (int i = first; i < Math.min(count, first + span); i++) {
                View child = rv.getChildAt(i);
                rv.getItemOffsets(child, offsets);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int insetsH = offsets.left + offsets.right;
                int insetsV = offsets.top + offsets.bottom;
                if (vertical) {
                    child.measure(ViewGroup.getChildMeasureSpec(cellSpec, insetsH, lp.width), ViewGroup.getChildMeasureSpec(free, insetsV, lp.height));
                } else {
                    child.measure(ViewGroup.getChildMeasureSpec(free, insetsH, lp.width), ViewGroup.getChildMeasureSpec(cellSpec, insetsV, lp.height));
                }
                int width = child.getMeasuredWidth() + insetsH;
                int height = child.getMeasuredHeight() + insetsV;
                frames[2 * i] = (vertical ? cross : main) + offsets.left;
                frames[2 * i + 1] = (vertical ? main : cross) + offsets.top;
                // The cell share comes from integer division, so 1000 px over 3 spans gives 333 px
                // cells and leaves 1 px unused; the library's GridLayoutManager spreads such
                // leftover pixels over the cells.
                cross += cell < 0 || span == 1 ? (vertical ? width : height) : cell;
                line = Math.max(line, vertical ? height : width);
            }
            main += line;
            crossMax = Math.max(crossMax, cross - crossStart);
        }
        main += vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
        rv.contentWidth = vertical ? crossMax + crossPadding : main;
        rv.contentHeight = vertical ? main : crossMax + crossPadding;
    }

    @Override
    void layoutItems() {
        int count = Math.min(getChildCount(), frames.length / 2);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.layout(frames[2 * i], frames[2 * i + 1], frames[2 * i] + child.getMeasuredWidth(), frames[2 * i + 1] + child.getMeasuredHeight());
        }
    }
}
