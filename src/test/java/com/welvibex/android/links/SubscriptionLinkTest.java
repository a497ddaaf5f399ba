package com.welvibex.android.links;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welvibex.android.view.MainActivity;

import org.junit.Test;

import app.ui2.SubscribeFragment;

/**
 * welvibex://sub/{source}: for an app that is not installed, the link opens that source's
 * subscription page with the offer of its subscription dialog.
 */
public class SubscriptionLinkTest extends LinksTestBase {

    @Test
    public void subLinkOpensTheSourcesSubscriptionPage() throws Exception {
        skipOnboarding();
        MainActivity activity = launchMainActivity(link("welvibex://sub/12")).get();
        waitUntil("the subscription page", () -> activity.getBackStackFragment(0) instanceof SubscribeFragment
                && ((SubscribeFragment) activity.getBackStackFragment(0)).binding != null
                && ((SubscribeFragment) activity.getBackStackFragment(0)).source != null);
        SubscribeFragment page = (SubscribeFragment) activity.getBackStackFragment(0);
        assertEquals(12L, page.source.getId());
        assertEquals("Nimbus Play offers a free week for new members.", ((TextView) page.binding.caption).getText().toString());
    }
}
