/*
 * Insets callback that adds one system-bar offset to both horizontal margins on top of the initial
 * ones, whichever edge the bars occupy.
 */
package app.ads

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

public object SystemBarsHorizontalMarginListener : (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat {
  override fun invoke(
    view: View, insets: WindowInsetsCompat,
    initialMargins: Rect, initialPaddings: Rect
  ): WindowInsetsCompat {
    val ime = insets.getInsetsIgnoringVisibility( WindowInsetsCompat.Type.systemBars() )
    // The larger side wins: left 0, right 48 gives 48 for both margins.
    val left= if(ime.left> ime.right) ime.left else ime.right
    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    lp.leftMargin = initialMargins.left.plus(left)
    lp.rightMargin = initialMargins.right.plus(left)
    view.setLayoutParams(lp)
    return insets
  }
}
