/*
 * Insets callback that pads both horizontal sides by the larger system-bar side inset and sets the
 * bottom margin to its initial value plus the bottom inset.
 */
package app.ads

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat

public object SystemBarsPaddingAndMarginListener: (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat {
  override fun invoke(
    view: View, insets: WindowInsetsCompat,
    initialMargins: Rect, initialPaddings: Rect
  ): WindowInsetsCompat {
    val ime = insets.getInsetsIgnoringVisibility( WindowInsetsCompat.Type.systemBars() )
     val left= if(ime.left> ime.right) ime.left else ime.right

     view.setPadding(initialPaddings.left.plus(left), view.paddingTop, view.paddingRight, view.paddingBottom)
     // paddingLeft is read back here, so the left padding set just before survives this call.
     view.setPadding(view.paddingLeft, view.paddingTop, initialPaddings.right.plus(  left ), view.paddingBottom)
     val  lp = view.layoutParams as ViewGroup.MarginLayoutParams
     lp.bottomMargin = initialMargins.bottom.plus(  ime.bottom )
     view.setLayoutParams(lp)
     return insets
  }
}
