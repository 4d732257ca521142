package net.evnevik.ui.details

import android.content.Context
import android.widget.ArrayAdapter
import net.evnevik.R

/**
 * One "Temporada N" entry per season number, in the order given.
 */
class SeasonSpinnerAdapter(context: Context, seasons: List<Long>) : ArrayAdapter<String>(
        context, android.R.layout.simple_spinner_item,
        seasons.map { context.getString(R.string.season_number, it) }) {

    // The labels are built once at construction; spinner position i corresponds to seasons[i].
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
