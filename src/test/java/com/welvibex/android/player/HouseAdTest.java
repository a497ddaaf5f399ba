package com.welvibex.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.welvibex.android.view.MainActivity;
import com.welvibex.stub.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

import app.toppicks.WebViewHolder;
import app.ui.listeners.MovieDetailFragment;
import app.ui2.AdContainer;
import app.ui2.SubscribeFragment;

/**
 * House ads for a free user: the server's ad page shows on a content screen once the WebView has
 * loaded it; its links open the ad's target or dismiss it. The server here has in-app purchase
 * off, so a dismissal is not turned into the premium offer.
 */
public class HouseAdTest extends PlayerTestBase {

    /** The server also lists a top ad for movie pages, ahead of their overlay ad. */
    @BeforeClass
    public static void serverWithoutInAppPurchase() throws Exception {
        serveCatalogue(catalogue -> {
            ((ObjectNode) catalogue.path("app_settings")).put("inAppPurchase", "0");
            for (JsonNode ad : catalogue.path("ads")) {
                if (ad.path("ad_id").asInt() == 601) ((ArrayNode) ad.path("screens")).add("movie");
            }
        });
    }

    @Test
    public void movieAdShowsAndItsDismissReachesTheServer() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        MovieDetailFragment detail = openMovie(activity);
        waitUntil("the overlay ad", () -> detail.adSlots.get(2).webView != null);
        AdContainer slot = detail.adSlots.get(2);
        WebViewClient ad = finishPage(slot.webView, "ads/603.html?placement=movie");
        assertEquals(View.VISIBLE, slot.layout.getVisibility());

        assertTrue(ad.shouldOverrideUrlLoading(slot.webView, "yidioad://dismiss/603"));
        assertEquals(View.GONE, slot.webView.getVisibility());
        waitUntil("the server's dismissal", () -> server.read(accounts -> accounts.dismissedAds.values().stream().anyMatch(ids -> ids.contains(603))));

        // The ad's own link (a deep link in the catalogue) opens its subscription page.
        for (JsonNode each : new ObjectMapper().readTree(new File(BackendServer.CATALOGUE_PATH)).path("ads")) {
            if (each.path("ad_id").asInt() == 603) assertTrue(ad.shouldOverrideUrlLoading(slot.webView, each.path("link").asText()));
        }
        waitForTop(activity, SubscribeFragment.class);
    }

    @Test
    public void topPicksAdOpensItsSubscriptionOffer() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity().get();
        WebView page = ((WebViewHolder) topPicksRow(activity, "Sponsored")).webView;
        WebViewClient ad = finishPage(page, "ads/601.html?placement=TopPicks");

        assertTrue(ad.shouldOverrideUrlLoading(page, "yidioad://click/601"));
        SubscribeFragment offer = waitForTop(activity, SubscribeFragment.class);
        assertEquals(12L, offer.requireArguments().getLong("sourceid"));
        assertEquals("Nimbus Play offers a free week for new members.", ((TextView) offer.binding.caption).getText().toString());
    }

    /** Checks the WebView was given the server's ad page and lets it finish loading, as the WebView does; returns its client. */
    private static WebViewClient finishPage(WebView page, String path) {
        assertEquals(server.getBaseUrl() + path, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.isShown());
        return client;
    }
}
