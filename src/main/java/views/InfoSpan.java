package views;

import android.text.style.UnderlineSpan;

/**
 * Marks the bracketed part of a TextViewWithLink as a link. The view leaves touches to its
 * parent, which handles the click.
 */
public final class InfoSpan extends UnderlineSpan {
}
