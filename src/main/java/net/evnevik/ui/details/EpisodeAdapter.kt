/*
 * Shows one row per episode of the current list, each with its label, a watched mark, a row tap
 * and a popup menu of watch actions. The owner assigns episodes, which rebinds every row, and
 * registers the two callbacks. Rows reach the callbacks through the adapter's fields, so a
 * callback set after binding still takes effect.
 */
package net.evnevik.ui.details

import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_episode.*
import net.evnevik.R
import net.evnevik.support.hide
import net.evnevik.support.show
import net.evnevik.tvshow.fragment.Episode
import net.evnevik.ui.player.MenuClickListener

/**
 * The episodes of one season: a tap on a row plays it, its menu marks it watched or unwatched
 * (only the item that changes its state is offered).
 */
class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    var episodes: List<Episode> = emptyList()
        set(value) {
            field = value
            // Any assignment, even of an equal list, rebinds all rows; there is no per-item
            // update.
            notifyDataSetChanged()
        }

    /**
     * No-op defaults, so taps before the setters are called are ignored.
     */
    private var onEpisodeClick: (Episode) -> Unit = {}
    private var onMenuClick: (MenuItem, Episode) -> Unit = { _, _ -> }

    fun setOnEpisodeClick(onEpisodeClick: (Episode) -> Unit) {
        this.onEpisodeClick = onEpisodeClick
    }

    fun setOnMenuClick(onMenuClick: (MenuItem, Episode) -> Unit) {
        this.onMenuClick = onMenuClick
    }

    override fun getItemCount() = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(episodes[position])
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(episode: Episode) {
            // An episode with no bookmark counts as unwatched.
            val watched = episode.bookmark?.isComplete ?: false

            // A nameless episode falls back to its number, e.g. number 4 with no name gives
            // "Episódio 4".
            episode_name.text = containerView.resources.getString(R.string.episode_number_name,
                    episode.season, episode.number, episode.name ?: "Episódio ${episode.number}")
            if (watched) episode_watched.show() else episode_watched.hide()

            containerView.setOnClickListener { onEpisodeClick(episode) }

            // A fresh menu is built on each bind, since which item is visible depends on this
            // episode's watched state.
            val menu = PopupMenu(containerView.context, episode_menu).apply { inflate(R.menu.episode) }
            menu.menu.findItem(R.id.action_mark_watched).isVisible = !watched
            menu.menu.findItem(R.id.action_mark_unwatched).isVisible = watched
            menu.setOnMenuItemClickListener { item ->
                onMenuClick(item, episode)
                true
            }
            episode_menu.setOnClickListener(MenuClickListener(menu))
        }
    }
}
