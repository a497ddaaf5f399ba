package app.lib.call;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns a string resource with HTML markup into styled text (API 24 and later).
 */
public final class HtmlFormatter {
    private HtmlFormatter() {
    }

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
    }
}
