/*
 * Shows the wrapped popup menu whenever the view it is attached to is clicked.
 */
package net.evnevik.ui.player

import android.support.v7.widget.PopupMenu
import android.view.View

internal class MenuClickListener(private val menu: PopupMenu) : View.OnClickListener {
    override fun onClick(v: View?) {
        menu.show()
    }
}
