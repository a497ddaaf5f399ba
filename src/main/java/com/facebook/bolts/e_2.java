package com.facebook.bolts;

import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.view.MainActivity;

import app.seasons.ShowDetailFragment;
import app.seasons.ShowDetailScrollListener;
import app.ui2.DeferredMessage;
import app.ui2.PremiumWebViewClient;

/**
 * A task posted to the main thread; kind picks what it does with a, b and c.
 */
public final class e_2 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;
    private final Object c;

    public e_2(int kind, Object a, Object b, Object c) {
        this.kind = kind;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                // The product details could not be fetched: the premium page shows the error for
                // the product (c).
                new DeferredMessage((PremiumWebViewClient) a, (String) c, 0).run();
                break;
            case 17:
                // The purchases list is empty: the subscription (b) is not among the purchases.
                new DeferredMessage((PremiumWebViewClient) a, (String) b, 2).run();
                break;
            case 19: {
                // The show detail list scrolled: the floating view follows the list and backdrop.
                ShowDetailFragment fragment = ((ShowDetailScrollListener) a).owner;
                if (fragment.isAttachedAndActive()) {
                    com.bumptech.glide.e_2.P((MainActivity) b, (RecyclerView) c, fragment.getAdView(),
                            fragment.backdrop.moviePoster, fragment.adHeight);
                }
                break;
            }
            default:
                throw new IllegalStateException("No task for kind " + kind);
        }
    }
}
