package com.google.android.datatransport.runtime.scheduling.persistence;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.androidapp.R;

import app.filter2.Filter;
import app.filter2.FilterManagerHolder;

/**
 * Serves two jobs, told apart by the constructor.
 * <ul>
 * <li>{@code (root, c, d_2, e, f, kind)}: a view binding of a root and four parts; kind names the
 * layout. d() and e() return the root as the layout type its screen uses.</li>
 * <li>{@code (filterGroupName, deepLinkUrl, kind)}: reads the filter parameters of a deep link
 * into the filter group (see a). f is the title of the list the link opens, d_2 the filter set
 * last.</li>
 * </ul>
 */
public final class a_2 {
    public final int kind;
    private final View root;
    public final Object c;
    public Object d_2;
    public final Object e;
    public Object f;
    private final String filterGroupName;
    private final String deepLinkUrl;

    /** A view binding of root and its parts. */
    public a_2(View root, Object c, Object d_2, Object e, Object f, int kind) {
        this.kind = kind;
        this.root = root;
        this.c = c;
        this.d_2 = d_2;
        this.e = e;
        this.f = f;
        this.filterGroupName = null;
        this.deepLinkUrl = null;
    }

    /** A reader of the deep link's filter parameters into the group; no title yet. */
    public a_2(String filterGroupName, String deepLinkUrl, int kind) {
        this.kind = kind;
        this.root = null;
        this.c = null;
        this.e = null;
        this.filterGroupName = filterGroupName;
        this.deepLinkUrl = deepLinkUrl;
    }

    /** The sources screen: e is the pager, f the tabs. */
    public static a_2 g(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.sources_tabs, null, false);
        View pager = required(view, R.id.pager);
        View tabs = required(view, R.id.tabs);
        return new a_2(view, null, null, pager, tabs, 8);
    }

    /**
     * The movie detail screen: d_2 is its scroll view, e the binding of its backdrop, and c the
     * binding of the scrolled content, whose e is the sources panel and h the related rows.
     */
    public static a_2 i(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.movie_detail, null, false);
        View scroll = required(view, R.id.content_view);
        View content = required(view, R.id.movie_detail_content);
        View backdrop = required(view, R.id.movie_backdrop_view);
        View sources = required(view, R.id.movie_sources);
        View related = required(view, R.id.related_sections);
        android.support.v4.media.q_2 contentBinding = new android.support.v4.media.q_2(content, null, null,
                app.binding.PanelSectionBinding.bindPanel(sources), null, null, related, null, 5);
        return new a_2(view, contentBinding, scroll, app.binding.BackdropBinding.bind(backdrop), null, 9);
    }

    private static View required(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public FrameLayout d() {
        return (FrameLayout) root;
    }

    public RelativeLayout e() {
        return (RelativeLayout) root;
    }

    /**
     * When the deep link holds urlKey (e.g. "sort="), sets the group's filter filterName to the
     * value that follows (up to the next '&') and remembers the filter in d_2; the first filter so
     * set also gives the title f its description. A filter missing from the group is reported
     * with errorMessage. Returns whether the link holds the parameter.
     */
    public static boolean a(a_2 parser, String urlKey, String filterName, String errorMessage) {
        String url = parser.deepLinkUrl;
        int start = url.indexOf(urlKey);
        if (start < 0) {
            return false;
        }
        start += urlKey.length();
        int end = url.indexOf('&', start);
        String value = Uri.decode(end < 0 ? url.substring(start) : url.substring(start, end));

        Filter filter = FilterManagerHolder.instance.getFilter(parser.filterGroupName, filterName);
        if (filter == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(errorMessage));
            return true;
        }
        filter.setValue(value);
        parser.d_2 = filter;
        if (parser.f == null) {
            parser.f = filter.describeSelection();
        }
        return true;
    }
}
