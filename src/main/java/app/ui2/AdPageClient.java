/*
 * Reveals an ad once its page has loaded. After the superclass handles the finished load, the web
 * view and the surrounding ad layout become visible, but only while the owning fragment is
 * attached and active.
 */
package app.ui2;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import app.ads2.AdWebViewClient;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.android.view.MainActivity;

public final class AdPageClient extends AdWebViewClient
{
	public final BaseAdFragment fragment;
	public final RelativeLayout adLayout;

	public AdPageClient(
		BaseAdFragment fragment,
		MainActivity activity,
		Ad ad,
		long time,
		int isVertical,
		String slotName,
		RelativeLayout adLayout
	)
	{
		super(activity, ad, time, isVertical, slotName);
		this.fragment = fragment;
		this.adLayout = adLayout;
	}

	@Override
	public final void onPageFinished(WebView webView, String url)
	{
		super.onPageFinished(webView, url);

		BaseAdFragment adFragment = this.fragment;
		if (adFragment.isAttachedAndActive())
		{
			// Loading about:blank leaves both views as they were, so a blank page never uncovers
			// the ad slot.
			if (!url.equals("about:blank"))
			{
				webView.setVisibility(View.VISIBLE);
				adLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
