package app.ui2;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import events.SelectTabEvent;

public abstract class DeepLinks {
    public static void showTab(MainActivity mainActivity, int tab) {
        // Only the fragment getBackStackFragment gives for 0 is checked; a MainTabsFragment there
        // is reused, otherwise a new one is pushed with the tab in its default_tab argument.
        Fragment fragment = mainActivity.getBackStackFragment(0);
        if (fragment instanceof MainTabsFragment) {
            MainTabsFragment frag = ((MainTabsFragment) fragment);
            // A started fragment gets the tab at once through a SelectTabEvent on the default
            // EventBus; one not yet started keeps it in pendingTab instead.
            if (frag.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                EventBus.getDefault().post(new SelectTabEvent(tab));
                return;

            } else {
                frag.pendingTab = tab;
                return;
            }
        }
        fragment = new MainTabsFragment();
        Bundle args = new Bundle();
        args.putInt("default_tab", tab);
        fragment.setArguments(args);
        mainActivity.pushFragment(fragment);
    }

	public static String buildDeepLink(Video.Type type, long id, HashMap<String, String> params) {
        String url;
		switch (type) {
			case show:
                url = "welvibex://show/";
                break;
			case movie:
                url = "welvibex://movie/";
                break;
			case episode:
                url = "welvibex://episode/";
                break;
			default:
                return null;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendPath(String.valueOf(id));
		if (params != null) {
			for (String key : params.keySet()) {
                builder.appendQueryParameter(key, params.get(key));
			}
		}
		return builder.build().toString();
	}

    public static long parseIdFromUrl(String url) {
        int end = url.indexOf("?");
        if (end == -1) {
            end = url.length();
        }
        return Long.parseLong(url.substring(url.lastIndexOf("/") + 1, end));
    }

    public static String getQueryParam(String query, String param) {
        // The value starts right after param, so param carries its '=': for a=1&id=42 and id= the
        // start is 4+3=7, no '&' follows, so end is the length 9, giving 42.
        int index = query.indexOf(param);
        int start = index + param.length();
        int end = query.indexOf("&", index);
        if (end <= 0) {
            end = query.length();
        }
        return query.substring(start, end);
    }

    public static void openLink(MainActivity activity, String url) {
        new Exception("STACK TRACE");
        activity.runOrQueue(new DeepLinkRouter(url));
    }
}
