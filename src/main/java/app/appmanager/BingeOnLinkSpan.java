/*
 * Clickable text span on the app info screen. A click logs an analytics event, then pushes an
 * InternalWebViewFragment onto the main activity. That fragment gets url and a fixed title string
 * as arguments.
 */
package app.appmanager;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.ads2.AnalyticsTracker;
import app.ui2.InternalWebViewFragment;

public final class BingeOnLinkSpan extends ClickableSpan {

    public final String url;
    public final AppInfoFragment screen;

    public BingeOnLinkSpan(String url, AppInfoFragment screen) {
        this.url = url;
        this.screen = screen;
    }

    @Override
    public void onClick(View widget) {
        AnalyticsTracker.sendGaEvent("App Info", null, "Binge On Section", "Learn More clicked", 0);
        InternalWebViewFragment internalwebviewfragment = new InternalWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", this.url);
        bundle.putString("title", "Binge On");
        internalwebviewfragment.setArguments(bundle);
        this.screen.getMainActivity().pushFragment(internalwebviewfragment);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so ClickableSpan's link colour and underline are never applied; the
        // span keeps the surrounding text's paint with the underline turned off.
        ds.setUnderlineText(false);
    }
}
