/*
 * Stores the report reason picked in the spinner in a shared IntRef that the report dialog reads
 * on OK. It shows and focuses the free-text field only while the last reason is selected.
 */
package net.evnevik.ui.player

import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import kotlin.jvm.internal.Ref
import net.evnevik.support.hide
import net.evnevik.support.show

class ReportSpinnerListener(
        private val selection: Ref.IntRef,
        private val reasons: Array<String>,
        private val otherReason: EditText
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        selection.element = position

        // the last reason lets the user type their own
        if (position == reasons.size - 1) {
            otherReason.show()
            otherReason.requestFocus()
        } else {
            otherReason.hide()
        }
    }

    /**
     * The previous selection stays in the IntRef.
     */
    override fun onNothingSelected(adapterView: AdapterView<*>) {
    }
}
