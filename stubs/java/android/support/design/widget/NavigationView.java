// Stand-in for the Android support library (not served here): design NavigationView, on framework views and menus.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

/**
 * Header views above one text row per visible item of its menu (app:menu, app:headerLayout).
 * getMenu() is a framework menu: hiding an item hides its row. A click on a row, or
 * getMenu().performIdentifierAction(id, 0), calls the OnNavigationItemSelectedListener.
 */
public class NavigationView extends FrameLayout {
    private final LinearLayout headers;
    private final LinearLayout rows;
    private final MenuBuilder menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
        setBackgroundColor(theme.getColor(0, 0xFFFFFFFF));
        theme.recycle();
        setClickable(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        content.addView(headers);
        content.addView(rows);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(content);
        addView(scroll);
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                updateRows();
            }
        };
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return listener != null && listener.onNavigationItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        // Only app:menu and app:headerLayout are read here; the design library's NavigationView
        // also applies attributes such as itemTextColor, itemIconTint, itemBackground and
        // android:maxWidth, which this stub ignores.
        TypedArray a = context.obtainStyledAttributes(attrs, net.evnevik.R.styleable.NavigationView);
        int menuRes = a.getResourceId(net.evnevik.R.styleable.NavigationView_menu, 0);
        int headerRes = a.getResourceId(net.evnevik.R.styleable.NavigationView_headerLayout, 0);
        a.recycle();
        if (menuRes != 0) {
            inflateMenu(menuRes);
        }
        if (headerRes != 0) {
            inflateHeaderView(headerRes);
        }
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        updateRows();
    }

    public Menu getMenu() {
        return menu;
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, headers, false);
        headers.addView(header);
        return header;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the rows from the menu's items, showing only the visible ones. */
    private void updateRows() {
        if (rows == null || menu == null) {
            return;
        }
        rows.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Each top-level item gets one flat row, so a submenu's own items get no rows here,
        // whereas the design library shows a submenu as a titled section listing its items.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextAppearance(android.R.style.TextAppearance_Material_Body2);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            row.setCompoundDrawablePadding((int) (32 * density));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setActivated(item.isChecked());
            row.setVisibility(item.isVisible() ? VISIBLE : GONE);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click here does not check the item, while the design library checks a
                    // checkable item when the listener returns true.
                    menu.performItemAction(item, 0);
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /** At most 280dp wide unless the width is exact, like the design library's drawer. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxWidth = (int) (280 * getResources().getDisplayMetrics().density);
            int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(MeasureSpec.getSize(widthMeasureSpec), maxWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
