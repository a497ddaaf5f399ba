/*
 * Insets callback that sets both horizontal paddings to the initial padding plus the larger side
 * inset, leaving top and bottom untouched.
 */
package app.ads

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

public object SystemBarsPaddingListener : (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat {
  override fun invoke(
    view: View, insets: WindowInsetsCompat,
    initialMargins: Rect, initialPaddings: Rect
  ): WindowInsetsCompat {
    val ime = insets.getInsetsIgnoringVisibility( WindowInsetsCompat.Type.systemBars() )
    // E.g. insets left 24, right 0 with initial paddings 8 give 32 on each side.
    val left= if(ime.left> ime.right) ime.left else ime.right

    view.setPadding(initialPaddings.left.plus(left), view.paddingTop, view.paddingRight, view.paddingBottom)
    view.setPadding(view.paddingLeft, view.paddingTop, initialPaddings.right.plus(  left ), view.paddingBottom)
     return insets
  }
}
