/*
 * Builds a vertical row by inflating its own layout into itself and taking the header text from
 * the android:title attribute. Item lists and item clicks are forwarded to an internal adapter.
 */
package net.evnevik.ui.main.home

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_tv_show_row.*
import net.evnevik.R
import net.evnevik.ui.common.TvShowAdapter
import net.evnevik.ui.common.TvShowItem

/**
 * One home row: a header (the layout's android:title) over a horizontal list of posters.
 */
class TvShowRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LayoutContainer {

    /**
     * The view itself is the container, so the synthetic row_title and row_items lookups search
     * its own children.
     */
    override val containerView = this

    private val adapter = TvShowAdapter()

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.view_tv_show_row, this)

        val attributes = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.title))
        row_title.text = attributes.getText(0)
        // Styled attributes must be recycled once read; without a title attribute the header stays
        // empty.
        attributes.recycle()

        row_items.adapter = adapter
    }

    fun setItems(items: List<TvShowItem>) {
        adapter.setItems(items)
    }

    fun setOnItemClick(onItemClick: (TvShowItem, ImageView) -> Unit) {
        adapter.setOnItemClick(onItemClick)
    }

    fun setOnHeaderClick(onHeaderClick: () -> Unit) {
        row_title.setOnClickListener { onHeaderClick() }
    }
}
