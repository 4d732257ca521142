package net.evnevik.ui.common

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.view_tv_show_grid.*
import net.evnevik.R
import net.evnevik.support.fadeIn
import net.evnevik.support.fadeOut

/**
 * Grid of show posters with loading, empty and error states; only one of content or message is
 * meant to be visible after each state call.
 */
class TvShowGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), LayoutContainer {

    override val containerView = this

    private val adapter = TvShowAdapter()
    private var infiniteScrollListener: InfiniteScrollListener? = null

    init {
        View.inflate(context, R.layout.view_tv_show_grid, this)

        grid_content.adapter = adapter
        // Nested scrolling is off so the grid scrolls with its parent instead of on its own.
        grid_content.isNestedScrollingEnabled = false
        grid_content.addItemDecoration(SpacingItemDecoration())
    }

    private fun showMessage(messageId: Int) {
        grid_message.text = resources.getString(messageId)
        grid_message.fadeIn()
    }

    fun showLoading() {
        grid_loading.fadeIn()
        grid_message.fadeOut()
    }

    fun showItems(items: List<TvShowItem>) {
        adapter.setItems(items)
        grid_loading.fadeOut()
        if (items.isEmpty()) {
            grid_content.fadeOut()
            showMessage(R.string.tv_shows_empty)
        } else {
            grid_content.fadeIn()
            grid_message.fadeOut()
        }
    }

    fun showError() {
        grid_loading.fadeOut()
        grid_content.fadeOut()
        showMessage(R.string.tv_shows_error_simple)
    }

    /**
     * Each call adds another listener; calling twice makes onLoadMore fire twice per threshold
     * hit.
     */
    fun setInfiniteScrollListener(onLoadMore: () -> Unit) {
        infiniteScrollListener = InfiniteScrollListener(onLoadMore)
        grid_content.addOnScrollListener(infiniteScrollListener)
    }

    /**
     * Clears the items before a new list replaces them: its pages are counted from its own first
     * page, and none is asked for until that page is shown.
     */
    fun startNewList() {
        adapter.setItems(emptyList())
        infiniteScrollListener?.reset()
    }

    fun setOnItemClick(onItemClick: (TvShowItem, ImageView) -> Unit) {
        adapter.setOnItemClick(onItemClick)
    }

    /**
     * Requests the next page when the unseen items left fall to one row plus six, and waits until
     * the item count grows before asking again.
     */
    private class InfiniteScrollListener(private val onLoadMore: () -> Unit) : RecyclerView.OnScrollListener() {

        companion object {
            private const val VISIBLE_THRESHOLD = 6
        }

        private var previousTotal = 0
        private var loading = false

        /** Waits for a new list's first page as for a requested one. */
        fun reset() {
            loading = true
            previousTotal = 0
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // childCount counts only laid-out views, not the whole list.
            val visibleItemCount = recyclerView.childCount
            // Items scrolled past are seen, so the unseen ones are those after the visible views.
            val firstVisibleItem = (recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            val totalItemCount = recyclerView.layoutManager.itemCount
            // The cast throws if the grid uses anything other than a GridLayoutManager.
            val spanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount

            if (loading) {
                // Loading ends only when the total grows; after a page that adds no items (the list's
                // end) no more pages are requested until startNewList.
                if (totalItemCount > previousTotal) {
                    loading = false
                    previousTotal = totalItemCount
                }
            }
            // Example: 40 items, 12 visible, span 3 gives 28 against 9, so no load until fewer
            // than ten unseen items remain.
            if (!loading && totalItemCount - visibleItemCount - firstVisibleItem <= spanCount + VISIBLE_THRESHOLD) {
                onLoadMore()
                loading = true
                // Counted from the total at this request, so no repeat request until the page adds items.
                previousTotal = totalItemCount
            }
        }
    }

    private inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        private val spacing = resources.getDimensionPixelSize(R.dimen.tvshow_grid_spacing)

        override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
            // Equal spacing on every side, so gaps between cells are twice the spacing and outer
            // edges get one.
            outRect!!.set(spacing, spacing, spacing, spacing)
        }
    }
}
