/*
 * Holds one ad slot's layout together with its label, load flag and the ad or web view placed in
 * it.
 */
package app.ui2;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;

public final class AdContainer {
  public final RelativeLayout layout;
  public String label;
  public boolean loaded = false;
  public AdView adView;
  public WebView webView;

  public AdContainer(RelativeLayout layout) {
    this.layout = layout;
  }
}
