/*
 * Shows a web page in an embedded WebView inside the ad-enabled fragment layout. onCreateView
 * reads the URL, title and a subscription flag from the arguments. It picks SignupWebViewClient
 * for subscriptions, with the confirmation URL and source id, and a plain client otherwise, then
 * loads the page. The fragment registers itself as a menu provider tied to its view lifecycle in
 * order to set the toolbar title and handle one item. The WebView is paused and resumed with the
 * fragment, and the binding is dropped with the view.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.viewbinding.ViewBindings;

import app.binding.WebViewBinding;
import com.welvibex.androidapp.R;

public class InternalWebViewFragment extends BaseAdFragment implements MenuProvider {
    public static final int DEFAULT_FLAG = 0;
    public WebViewBinding binding;
    public String title;

    @Override
    public final Object getContent() {
        return this.binding;
    }

    @Override // androidx.fragment.app.Fragment
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering uses the slide-in animation. Returning null on exit leaves the default
        // behaviour.
        if (enter) {
            return AnimationUtils.loadAnimation(getMainActivity(), R.anim.slide_in_from_bottom);
        }
        return null;
    }

    @Override // androidx.core.view.MenuProvider
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Toolbar toolbar = getMainActivity().getToolbar();
        String title = this.title;
        // A null title sets an empty string, so the previous screen's title does not stay in the
        // toolbar.
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle("");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        Bundle arguments = requireArguments2();
        String url = arguments.getString("URL");
        // A missing "subscription" key means the plain client is used.
        boolean isSubscription = arguments.getBoolean("subscription", false);
        this.title = arguments.getString("title");
        // Inflated without a parent. The root must be a LinearLayout, since it is cast to one for
        // the binding and the ad layout.
        View view = inflater.inflate(R.layout.activity_internal_webview, null, false);
        WebView webView = ViewBindings.findChildViewById(view, R.id.webview);
        if (webView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.webview)));
        }
        LinearLayout root = (LinearLayout) view;
        this.binding = new WebViewBinding(root, webView, 0);
        setupAdLayout(root, getMainActivity(), inflater, savedInstance);
        this.binding.webView.getSettings().setJavaScriptEnabled(true);
        this.binding.webView.getSettings().setUseWideViewPort(true);
        this.binding.webView.getSettings().setLoadWithOverviewMode(true);
        this.binding.webView.getSettings().setBuiltInZoomControls(true);
        // The suffix is added to the WebView's own default agent. For example, a default agent A
        // becomes "A-Welvibex".
        this.binding.webView.getSettings().setUserAgentString(this.binding.webView.getSettings().getUserAgentString() + "-Welvibex");
        if (isSubscription) {
            // If "sourceId" is absent, Bundle.getLong yields 0, and a missing "confirmationUrl"
            // yields null.
            this.binding.webView.setWebViewClient(new SignupWebViewClient(getMainActivity(), arguments.getString("confirmationUrl"), Long.valueOf(arguments.getLong("sourceId"))));
            getMainActivity().getWindow().setSoftInputMode(16);
        } else {
            this.binding.webView.setWebViewClient(new PlainWebViewClient());
        }
        this.binding.webView.setOnKeyListener(new WebViewBackKeyListener());
        this.binding.webView.loadUrl(url);
        return this.binding.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        // onPause and onResume use binding. They are only called while the view exists, before
        // this clears it.
        this.binding = null;
    }

    @Override // androidx.core.view.MenuProvider
    public final void onMenuClosed(Menu menu) {
        MenuProvider.super.onMenuClosed(menu);
    }

    @Override // androidx.core.view.MenuProvider
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        // Only this one item id is handled, by routing it to the activity's back dispatcher. Other
        // items return false so other providers can handle them.
        if (menuItem.getItemId() == 16908332) {
            getMainActivity().getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        this.binding.webView.onPause();
    }

    @Override // androidx.core.view.MenuProvider
    public final void onPrepareMenu(Menu menu) {
        MenuProvider.super.onPrepareMenu(menu);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        this.binding.webView.onResume();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering with the view's lifecycle owner removes this provider when the view is
        // destroyed.
        getMainActivity().addMenuProvider(this, getViewLifecycleOwner());
    }
}
