/*
 * Backs a RecyclerView with a list of TvShowItems. setItems replaces the whole list and redraws
 * every cell, and onBindViewHolder fills a ViewHolder from the item at its position. The click
 * handler is looked up only when a click happens, so it can be set after cells are bound.
 */
package net.evnevik.ui.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_tv_show.*
import net.evnevik.R
import net.evnevik.support.loadImage

/**
 * Poster cells for the grids and the home rows; a click hands on the item and its poster, whose
 * transition name "tvShow.<id>" is the one DetailsActivity.launch pairs with.
 */
class TvShowAdapter : RecyclerView.Adapter<TvShowAdapter.ViewHolder>() {

    private val items = ArrayList<TvShowItem>()
    /**
     * This is null until setOnItemClick is called; until then, clicks do nothing.
     */
    private var onItemClick: ((TvShowItem, ImageView) -> Unit)? = null

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list show
     * only after the next setItems.
     */
    fun setItems(items: List<TvShowItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun setOnItemClick(onItemClick: (TvShowItem, ImageView) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tv_show, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: TvShowItem) {
            tvShow_title.text = item.title
            tvShow_subtitle.text = item.subtitle
            tvShow_poster.transitionName = "tvShow.${item.id}"
            tvShow_poster.loadImage(item.posterImage)
            // The listener is replaced on each bind, so a recycled cell reports the item it shows
            // now.
            containerView.setOnClickListener { onItemClick?.invoke(item, tvShow_poster) }
        }
    }
}
