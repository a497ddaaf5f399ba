/*
 * Holds a URL string and a mode number that decides how toString renders it. As a link fallback it
 * opens the URL in a browser or shows an error dialog, and it can split text around the URL.
 */
package app.wrap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Splitter;
import com.welvibex.androidapp.R;

import java.util.Iterator;

import app.ads2.InstanceIdHolder;
import app.ads2.LinkFallback;
import app.data.request.SourceLauncher;
import app.util.DialogBuilderFactory;

public final class BrowserLauncher implements LinkFallback
{
    /**
     * Set at construction: 0 from the no-arg constructor, 1 for copies, 4 from the single-string
     * constructor, otherwise whatever is passed in; toString treats only 4 and 5 specially.
     */
    public final int mode;
    public String url;

    public BrowserLauncher() {
        this.mode = 0;
    }

    /**
     * A copy takes the url but always gets mode 1, whatever mode the source had.
     */
    public BrowserLauncher(BrowserLauncher other) {
        this.mode = 1;
        this.url = other.url;
    }

    public BrowserLauncher(String url, int mode) {
        this.mode = mode;
        this.url = url;
    }

    public BrowserLauncher(String url) {
        this.mode = 4;
        this.url = url;
    }

    @Override
    public final void onFallback(Activity activity, Uri uri) {
        // The check is made on the passed uri, but the intent opens this.url, so the two can
        // differ.
        if (SourceLauncher.canHandleUri(uri)) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
        } else {
            Dialog dialog = DialogBuilderFactory.errorDialogBuilder(activity, activity.getString(R.string.error_no_browser)).create();
            InstanceIdHolder.instance.prepareDialog(dialog, activity, null);
            dialog.show();
        }
    }

    /**
     * Splits charSequence at every occurrence of url, through Guava's public Splitter (its
     * splitting strategy type is private to Guava).
     */
    public final Iterator<String> b(Splitter splitter, CharSequence charSequence) {
        // Guava keeps empty pieces by default, so with url "," the text "a,,b" yields "a", "" and
        // "b"; an empty url makes Splitter.on throw.
        return Splitter.on(this.url).split(charSequence).iterator();
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final String toString() {
        switch (this.mode) {
            case 4:
                return this.url;
            case 5:
                // Mode 5 wraps the url in angle brackets: "abc" becomes "<abc>".
                StringBuilder builder = new StringBuilder("<");
                builder.append(this.url);
                builder.append('>');
                return builder.toString();
            default:
                return super.toString();
        }
    }
}
