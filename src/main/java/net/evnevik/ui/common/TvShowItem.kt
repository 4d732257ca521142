package net.evnevik.ui.common

/**
 * One show as a poster cell: the id opens its details, the subtitle is the year or the latest
 * episode.
 */
data class TvShowItem(val id: String, val title: String, val subtitle: String, val posterImage: String)
