/*
 * Holds one row of a sort option list and forwards taps on its text to the click handler supplied
 * at construction.
 */
package app.favorites.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browse.ClickHandler

class SortOptionViewHolder(
    clickHandler: ClickHandler,
    itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The item layout must contain a TextView with id android.R.id.text1, or this cast throws.
     */
    @JvmField val textView: TextView = itemView.findViewById<View>(android.R.id.text1) as TextView

    init {
        textView.setOnClickListener(clickHandler)
    }
}
