/*
 * Insets callback that sets a view's right margin to its initial value plus the larger system-bar
 * side inset.
 */
package app.ads

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

public object SystemBarsRightMarginListener : (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat {
  override fun invoke(
    view: View, insets: WindowInsetsCompat,
    initialMargins: Rect, initialPaddings: Rect
  ): WindowInsetsCompat {
    val ime = insets.getInsetsIgnoringVisibility( WindowInsetsCompat.Type.systemBars() )
    val left= if(ime.left> ime.right) ime.left else ime.right

    val lp = view.layoutParams as ViewGroup.MarginLayoutParams
    // Even with the bars on the left edge, their width lands on the right margin.
    lp.rightMargin = initialMargins.right.plus(left)
    view.setLayoutParams(lp)
    return insets
  }
}
