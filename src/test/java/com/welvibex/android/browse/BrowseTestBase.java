package com.welvibex.android.browse;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvibex.android.AppTestBase;
import com.welvibex.android.data.storage.LocalPrefsHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.user.User;
import com.welvibex.android.view.MainActivity;
import com.welvibex.stub.server.Accounts;
import com.welvibex.stub.server.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.browse.BrowseAdapter;
import app.browse.filter.FilteredBrowseFragment;
import app.toppicks.BaseSectionHolder;

import app.toppicks.TopPicksFragment;
import app.ui2.MainTabsFragment;

/** Browse tests start on the Top Picks tab and compare what the app shows with the server's own answers. */
abstract class BrowseTestBase extends AppTestBase {

    /** Creates an account with an open session on the server and stores it in the app as signed in; returns its uid. */
    protected static String signIn() {
        String[] session = server.read(accounts -> {
            Accounts.User user = accounts.createUser(System.currentTimeMillis() / 1000);
            user.email = "viewer" + user.uid + "@example.com";
            return new String[] {user.uid, accounts.openSession(user), user.email};
        });
        LocalPrefsHolder.instance.putPrefString("auth_cookie", BackendServer.SESSION_COOKIE + "=" + session[1] + ";");
        User user = new User();
        user.setUid(session[0]);
        user.setEmail(session[2]);
        StorageHolder.INSTANCE.saveUser(user);
        return session[0];
    }

    /** Waits for the Top Picks tab and its sections. */
    protected static TopPicksFragment openTopPicks(MainActivity activity) {
        waitUntil("the main tabs", () -> activity.getBackStackFragment(0) instanceof MainTabsFragment
                && ((MainTabsFragment) activity.getBackStackFragment(0)).adapter != null);
        MainTabsFragment tabs = (MainTabsFragment) activity.getBackStackFragment(0);
        waitUntil("the Top Picks page", () -> tabs.getChildFragmentManager().findFragmentByTag("f1") != null);
        TopPicksFragment topPicks = (TopPicksFragment) tabs.getChildFragmentManager().findFragmentByTag("f1");
        waitUntil("the Top Picks sections", () -> topPicks.adapter != null && topPicks.adapter.getItemCount() > 1);
        runFrames(activity, 300);
        return topPicks;
    }

    /** The adapter position of the Top Picks row with the title, scrolled into view, and its holder. */
    protected static RecyclerView.ViewHolder topPicksRow(MainActivity activity, TopPicksFragment topPicks, String title) {
        int position = 1;
        while (!topPicks.adapter.getSectionItem(position).section.getTitle().equals(title)) position++;
        RecyclerView list = (RecyclerView) topPicks.getScrollView();
        list.scrollToPosition(position);
        runFrames(activity, 300);
        return list.findViewHolderForAdapterPosition(position);
    }


    /** Taps the title of the Top Picks row ("See all") and waits until its filtered list has items. */
    protected static FilteredBrowseFragment openSeeAll(MainActivity activity, String title) {
        BaseSectionHolder row = (BaseSectionHolder) topPicksRow(activity, openTopPicks(activity), title);
        row.title.performClick();
        return filteredList(activity);
    }

    /** Waits for the filtered list on top and its first page. */
    protected static FilteredBrowseFragment filteredList(MainActivity activity) {
        FilteredBrowseFragment list = waitForTop(activity, FilteredBrowseFragment.class);
        waitUntil("the filtered list", () -> list.adapter.getDataCount() > 0);
        return list;
    }

    /** The ids of the items a list shows, in order. */
    protected static List<Long> shownIds(BrowseAdapter adapter) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getDataCount(); i++) ids.add(adapter.getItem(adapter.getLeadingCount() + i).getId());
        return ids;
    }

    /** The ids of the items of a server answer's list, in order. */
    protected static List<Long> ids(JsonNode items) {
        List<Long> ids = new ArrayList<>();
        for (JsonNode item : items) ids.add(item.path("id").asLong());
        return ids;
    }

    /** The newest request the app sent whose path starts with the prefix, as "path?query". */
    protected static String lastRequest(String pathPrefix) {
        List<String> log = server.requestLog();
        for (int i = log.size() - 1; i >= 0; i--) {
            String path = log.get(i).substring(log.get(i).indexOf(' ') + 1);
            if (path.startsWith(pathPrefix)) return path;
        }
        throw new AssertionError("no request " + pathPrefix + " in " + log);
    }

    /** The paged request asking for all items from the first on. */
    protected static String allPages(String request) {
        return request.replaceFirst("/\\d+/\\d+\\?", "/0/1000?");
    }

    /** Sends the request to the server as the app's user and returns the "response" of its answer. */
    protected static JsonNode ask(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Cookie", LocalPrefsHolder.instance.getPrefString("auth_cookie", ""));
        try {
            return new ObjectMapper().readTree(connection.getInputStream()).path("response");
        } finally {
            connection.disconnect();
        }
    }
}
