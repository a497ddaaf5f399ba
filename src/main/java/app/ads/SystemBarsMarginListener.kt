/*
 * Insets callback that adds the larger side inset to a view's right margin and the bottom inset to
 * its bottom margin, starting from the initial margins.
 */
package app.ads

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

public object SystemBarsMarginListener : (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat {
  override fun invoke(
    view: View, insets: WindowInsetsCompat,
    initialMargins: Rect, initialPaddings: Rect
  ): WindowInsetsCompat {
    // Ignoring visibility keeps these margins fixed while the bars are hidden.
    val ime = insets.getInsetsIgnoringVisibility( WindowInsetsCompat.Type.systemBars() )
    val left= if(ime.left> ime.right) ime.left else ime.right
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    lp.rightMargin = initialMargins.right.plus(left)
    lp.bottomMargin = initialMargins.bottom.plus(  ime.bottom )
    view.setLayoutParams(lp)
     return insets
  }
}
