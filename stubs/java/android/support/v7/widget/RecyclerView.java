// Stand-in for the Android support library (not served here): recyclerview-v7 RecyclerView, a plain scrolling ViewGroup.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates and binds one view per adapter item (no recycling: every item is a child, so
 * getChildCount() is the item count), lets its LayoutManager place them in rows or columns and
 * scrolls them along the layout's orientation. Every scrollBy() (also from a touch drag or
 * scrollToPosition) calls OnScrollListener.onScrolled with the distance actually scrolled, even
 * when that is 0 because the items fit.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    /**
     * There is no SCROLL_STATE_SETTLING here: with no flinging, a drag goes straight back to
     * SCROLL_STATE_IDLE.
     */
    public static final int SCROLL_STATE_DRAGGING = 1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean fixedSize;
    /** Content size along each axis, padding included, from the last measure. */
    int contentWidth;
    int contentHeight;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, net.evnevik.R.styleable.RecyclerView, defStyle, 0);
            String name = a.getString(net.evnevik.R.styleable.RecyclerView_layoutManager);
            a.recycle();
            if (name != null && !name.trim().isEmpty()) {
                setLayoutManager(createLayoutManager(context, name.trim(), attrs, defStyle));
            }
        }
    }

    /** app:layoutManager: a full class name, ".Name" in the app package, or a short support name. */
    private static LayoutManager createLayoutManager(Context context, String name, AttributeSet attrs, int defStyle) {
        if (name.startsWith(".")) {
            name = context.getPackageName() + name;
        } else if (!name.contains(".")) {
            name = "android.support.v7.widget." + name;
        }
        try {
            Class<? extends LayoutManager> type = Class.forName(name, false, context.getClassLoader()).asSubclass(LayoutManager.class);
            try {
                Constructor<? extends LayoutManager> constructor = type.getConstructor(Context.class, AttributeSet.class, int.class, int.class);
                return constructor.newInstance(context, attrs, defStyle, 0);
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException(attrs.getPositionDescription() + ": could not create layout manager " + name, e);
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is only stored and nothing in this stub reads it, while the library uses it to
        // skip a full relayout on item-level adapter changes.
        fixedSize = hasFixedSize;
    }

    public boolean hasFixedSize() {
        return fixedSize;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        scrollListeners.clear();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : holders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    /** Drops every item view and creates and binds a new one per item. */
    @SuppressWarnings("unchecked")
    void rebuild() {
        // Each call throws away every item view and creates and binds all of them again; the
        // library's RecyclerView reuses view holders and, for item-level notify calls, rebinds
        // only the affected items.
        removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            holder.viewType = adapter.getItemViewType(i);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    /** The decorations' offsets around one child, plus its margins. */
    void getItemOffsets(View child, Rect out) {
        Rect one = new Rect();
        out.setEmpty();
        for (ItemDecoration decoration : decorations) {
            one.setEmpty();
            decoration.getItemOffsets(one, child, this, state);
            out.left += one.left;
            out.top += one.top;
            out.right += one.right;
            out.bottom += one.bottom;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        out.left += lp.leftMargin;
        out.top += lp.topMargin;
        out.right += lp.rightMargin;
        out.bottom += lp.bottomMargin;
    }

    private LayoutManager layoutOrDefault() {
        if (layout == null) {
            // Without a layout manager, the library's RecyclerView skips layout and shows no
            // items; this stub installs a vertical LinearLayoutManager instead.
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        return layout;
    }

    private boolean isVertical() {
        return layoutOrDefault().canScrollVertically();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        layoutOrDefault().measureItems(widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(contentWidth, widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutOrDefault().layoutItems();
        // Keep the scroll position inside the (maybe shorter) content.
        int x = Math.max(0, Math.min(getScrollX(), contentWidth - getWidth()));
        int y = Math.max(0, Math.min(getScrollY(), contentHeight - getHeight()));
        if (x != getScrollX() || y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    /** Scrolls along the layout's orientation within the content and tells the scroll listeners. */
    @Override
    public void scrollBy(int x, int y) {
        // The library's RecyclerView moves its children and leaves the view's own scroll offset at
        // 0, but here getScrollX and getScrollY carry the scrolled distance.
        int oldX = getScrollX();
        int oldY = getScrollY();
        if (isVertical()) {
            super.scrollTo(oldX, Math.max(0, Math.min(oldY + y, contentHeight - getHeight())));
        } else {
            super.scrollTo(Math.max(0, Math.min(oldX + x, contentWidth - getWidth())), oldY);
        }
        int dx = getScrollX() - oldX;
        int dy = getScrollY() - oldY;
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    public void smoothScrollBy(int dx, int dy) {
        // This jumps at once, whereas the library animates the scroll.
        scrollBy(dx, dy);
    }

    /** Scrolls so that the item at the position starts the visible area. */
    public void scrollToPosition(int position) {
        // The library's LinearLayoutManager scrolls just enough to bring the item into view; this
        // stub aligns the item's start with the padded edge, clamped by scrollBy.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        View child = getChildAt(position);
        Rect offsets = new Rect();
        getItemOffsets(child, offsets);
        if (isVertical()) {
            scrollBy(0, child.getTop() - offsets.top - getPaddingTop() - getScrollY());
        } else {
            scrollBy(child.getLeft() - offsets.left - getPaddingLeft() - getScrollX(), 0);
        }
    }

    public void smoothScrollToPosition(int position) {
        // This jumps at once, whereas the library's layout managers animate toward the item.
        scrollToPosition(position);
    }

    private void notifyScrollState(int newState) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollStateChanged(this, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return onDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onDrag(event);
        return true;
    }

    /** A drag along the orientation, past the touch slop, scrolls the items. */
    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (lastX - event.getX());
                int dy = (int) (lastY - event.getY());
                if (!dragging && Math.abs(isVertical() ? dy : dx) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifyScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    scrollBy(isVertical() ? 0 : dx, isVertical() ? dy : 0);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On ACTION_UP the scroll stops where it is; the library's RecyclerView would
                // fling with the drag velocity and report the settling state first.
                if (dragging) {
                    notifyScrollState(SCROLL_STATE_IDLE);
                }
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return contentWidth;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Makes the item views. Any notify call rebuilds every item view at once. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

        public final int getLayoutPosition() {
            return position;
        }

        public final int getItemViewType() {
            return viewType;
        }
    }

    /** Measures and places the item views; LinearLayoutManager and GridLayoutManager do the work. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public int getItemCount() {
            Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        public int getChildCount() {
            return recyclerView == null ? 0 : recyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public View findViewByPosition(int position) {
            return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Measures every item and sets the recycler view's content size. */
        abstract void measureItems(int widthSpec, int heightSpec);

        /** Places every item where the last measure put it. */
        abstract void layoutItems();
    }

    /**
     * This class provides offsets only: unlike the library's ItemDecoration, it has no onDraw or
     * onDrawOver, so decorations cannot draw.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * This class is empty, unlike the library's State, which reports the item count and other
     * layout details.
     */
    public static class State {
    }
}
