// Stand-in for the Android support library (not served here): design CoordinatorLayout, on the framework FrameLayout.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stacks its children like a FrameLayout and keeps each child's Behavior (app:layout_behavior).
 * A child with AppBarLayout.ScrollingViewBehavior is placed below the AppBarLayout and, when
 * match_parent, fills the height left; nothing collapses or moves on scroll.
 */
public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context) {
        this(context, null);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View findAppBar() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AppBarLayout) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private static boolean isBelowAppBar(View child) {
        return ((LayoutParams) child.getLayoutParams()).behavior instanceof AppBarLayout.ScrollingViewBehavior;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View appBar = findAppBar();
        if (appBar == null) {
            return;
        }
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - appBar.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Only a match_parent scrolling child is measured again; the library also measures a
            // wrap_content one again, capped at the height left below the app bar.
            if (isBelowAppBar(child) && lp.height == LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY), lp.topMargin + lp.bottomMargin, lp.height));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View appBar = findAppBar();
        for (int i = 0; appBar != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isBelowAppBar(child)) {
                child.offsetTopAndBottom(appBar.getBottom() + ((LayoutParams) child.getLayoutParams()).topMargin - child.getTop());
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the parent here; the library's
        // CoordinatorLayout defaults to wrap_content in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Attached to a child through its LayoutParams; this stand-in only keeps it. */
    public abstract static class Behavior<V extends View> {
        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        Behavior behavior;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, net.evnevik.R.styleable.CoordinatorLayout_Layout);
            // Only layout_behavior is read here; the library's LayoutParams also read the anchor,
            // anchor gravity, keyline and inset-edge attributes, which this stub drops.
            String name = a.getString(net.evnevik.R.styleable.CoordinatorLayout_Layout_layout_behavior);
            a.recycle();
            if (name != null && !name.isEmpty()) {
                behavior = parseBehavior(context, attrs, name);
            }
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public Behavior getBehavior() {
            return behavior;
        }

        public void setBehavior(Behavior behavior) {
            this.behavior = behavior;
        }

        /** A full class name, ".Name" in the app package or a name in this package. */
        private static Behavior parseBehavior(Context context, AttributeSet attrs, String name) {
            if (name.startsWith(".")) {
                name = context.getPackageName() + name;
            } else if (!name.contains(".")) {
                name = "android.support.design.widget." + name;
            }
            try {
                return Class.forName(name, false, context.getClassLoader()).asSubclass(Behavior.class)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
            }
        }
    }
}
