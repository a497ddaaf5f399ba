/*
 * Handles clicks on the AddFavoritesFragment search toolbar and does nothing while the fragment is
 * detached or has no toolbar binding.
 */
package app.favorites.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import com.welvibex.android.utils.RobotoEditTextView

// Action 0 clears the search text and shows the keyboard; any other action focuses the search input.
internal class SearchFocusClickListener(
    private val fragment: AddFavoritesFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (action) {
            0 -> {
                val b = f.toolbarBinding
                if (f.isAttachedAndActive() && b != null) {
                    (b.e as RobotoEditTextView).setText("")
                    val imm = f.mainActivity.getSystemService("input_method")
                        as InputMethodManager
                    // Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard is shown even
                    // without an explicit user request.
                    imm.showSoftInput(b.e as RobotoEditTextView, 2)
                }
            }

            else -> {
                val b = f.toolbarBinding
                if (f.isAttachedAndActive() && b != null) {
                    val input = b.e as RobotoEditTextView
                    // The input is made focusable before requestFocus, which does nothing on a
                    // view that cannot take focus.
                    input.isCursorVisible = true
                    input.isFocusable = true
                    input.isFocusableInTouchMode = true
                    input.requestFocus()
                }
            }
        }
    }
}
