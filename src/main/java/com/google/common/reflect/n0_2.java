package com.google.common.reflect;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.iid.i_2;
import com.welvibex.android.model.ads.Ad;
import com.welvibex.androidapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.ads2.AnalyticsTracker;
import app.ui2.BaseAdFragment;

/**
 * Serves three jobs, told apart by kind.
 * <ul>
 * <li>A view binding of a root and two parts b and d_2 (kinds 10 and 16, and the binders d, e, f,
 * l and m). j(), k() and i() return the root as the layout type its screen uses.</li>
 * <li>Kind 24: a form body builder. c(name, value) adds a field; c holds the encoded names and b
 * the encoded values, in order.</li>
 * <li>Kind 9: the listener of a banner ad view. b is the fragment, c the slot layout that stays
 * invisible until the ad has loaded, d_2 the ad.</li>
 * </ul>
 */
public final class n0_2 implements ViewBinding, AdListener {
    public final int kind;
    private final View root;
    public final Object b;
    public final Object c;
    public final Object d_2;

    /** A view binding of root, b and d_2. */
    public n0_2(int kind, View root, Object b, Object d_2) {
        this.kind = kind;
        this.root = root;
        this.b = b;
        this.c = null;
        this.d_2 = d_2;
    }

    /** A form body builder. */
    public n0_2(int kind) {
        this.kind = kind;
        this.root = null;
        this.b = new ArrayList<String>();
        this.c = new ArrayList<String>();
        this.d_2 = null;
    }

    /** The listener of a banner ad view shown in the slot layout of the fragment. */
    public n0_2(BaseAdFragment fragment, RelativeLayout layout, Ad ad, int kind) {
        this.kind = kind;
        this.root = null;
        this.b = fragment;
        this.c = layout;
        this.d_2 = ad;
    }

    /** Binds the app info toolbar: d_2 is the back button. */
    public static n0_2 d(View view) {
        View back = required(view, R.id.back_button);
        return new n0_2(1, view, null, back);
    }

    /** Binds the legal buttons bar: d_2 is the terms button, b the privacy policy button. */
    public static n0_2 e(View view) {
        View terms = required(view, R.id.terms_btn);
        View privacy = required(view, R.id.policy_btn);
        return new n0_2(2, view, privacy, terms);
    }

    /** Binds a Top Picks header: d_2 is the movies button, b the shows button. */
    public static n0_2 f(View view) {
        View movies = required(view, R.id.movies_button);
        View shows = required(view, R.id.shows_button);
        return new n0_2(3, view, shows, movies);
    }

    /** Inflates the show detail screen: b is the list, d_2 the binding of its progress layout. */
    public static n0_2 l(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.show_detail_main, null, false);
        View list = required(view, R.id.recycler_view);
        i_2 progress = i_2.b(required(view, R.id.progress_layout));
        return new n0_2(4, view, list, progress);
    }

    /** Inflates the introduction overlay for the parent: d_2 is its title. */
    public static n0_2 m(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.overlay_intro, parent, false);
        View title = required(view, R.id.overlay_title);
        return new n0_2(5, view, null, title);
    }

    private static View required(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public LinearLayout j() {
        return (LinearLayout) root;
    }

    public RelativeLayout k() {
        return (RelativeLayout) root;
    }

    public ViewGroup i() {
        return (ViewGroup) root;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Adds a form field; names and values are stored form-encoded. */
    @SuppressWarnings("unchecked")
    public void c(String name, String value) {
        try {
            ((List<String>) c).add(URLEncoder.encode(name, "UTF-8"));
            ((List<String>) b).add(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad facebookAd) {
        BaseAdFragment fragment = (BaseAdFragment) b;
        if (fragment.isAttachedAndActive()) {
            ((RelativeLayout) c).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(com.facebook.ads.Ad facebookAd, AdError error) {
        BaseAdFragment fragment = (BaseAdFragment) b;
        Ad ad = (Ad) d_2;
        AnalyticsTracker.sendGaEvent("Ads", null, ad.getName(), "Ad Error: " + error.getErrorMessage(), 0);
        if (fragment.isAttachedAndActive()) {
            RelativeLayout layout = (RelativeLayout) c;
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad facebookAd) {
        BaseAdFragment.trackAdClick((BaseAdFragment) b, (Ad) d_2);
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad facebookAd) {
        AnalyticsTracker.sendGaEvent("Ads", null, ((Ad) d_2).getName(), "Ad Impression", 0);
    }
}
