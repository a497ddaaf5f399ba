/*
 * Hides the search field's keyboard on every scroll state change, including the return to idle,
 * while the fragment is attached and has a toolbar binding.
 */
package app.favorites.ui

import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.welvibex.android.utils.RobotoEditTextView

// Hides the keyboard whenever the list's scroll state changes
internal class SearchKeyboardHideListener(
    private val fragment: AddFavoritesFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
        super.onScrollStateChanged(view, newState)
        val f = fragment
        val b = f.toolbarBinding
        if (f.isAttachedAndActive() && b != null) {
            val imm = f.mainActivity.getSystemService("input_method")
                as InputMethodManager
            // Flag 0 asks for no special hide behaviour, and the search field's window token
            // selects the window.
            imm.hideSoftInputFromWindow((b.e as RobotoEditTextView).windowToken, 0)
        }
    }
}
