/*
 * On a tap, opens an AppInfoFragment for the browse source's id. On tablets it is shown as the
 * main screen, and elsewhere it is pushed onto the fragment stack. fetchSourceUrl and the f_2.y
 * call run before the fragment is built.
 */
package app.data.request;

import android.os.Bundle;
import android.view.View;

import app.appmanager.AppInfoFragment;
import app.ui2.FragmentHostActivity;
import com.welvibex.android.model.browse.Source;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.view.MainActivity;
import app.files.FileOps;

import java.util.List;

public final class AppInfoClickHandler extends SourceButtonHandler {

    public final MainActivity activity2;
    public final Source source4;

    public AppInfoClickHandler(MainActivity activity, Source source, int mediaType,
                               long sourceId, Video.Type videoType, String title, long startPosition,
                               String showTitle, String subtitle1, String subtitle2, List genres,
                               List stars, String deviceName, ItemActions controller, PlaybackCallback playbackCallback) {
        super(activity, source, mediaType, sourceId, videoType, title, startPosition, showTitle, subtitle1, subtitle2, genres, stars, deviceName, controller, playbackCallback);
        this.activity2 = activity;
        this.source4 = source;
    }

    @Override
    public final void onClick(View view) {
        fetchSourceUrl();
        com.bumptech.glide.f_2.y(type, source4);
        long appId = source4.getId();
        // activity2 is the same MainActivity as the inherited activity, used here through its
        // FragmentHostActivity type.
        FragmentHostActivity host = this.activity2;
        AppInfoFragment fragment = new AppInfoFragment();
        Bundle bundle = new Bundle();
        // The id is stored under the key "appId" in the fragment's arguments bundle.
        bundle.putLong("appId", appId);
        fragment.setArguments(bundle);
        // FileOps.isTablet chooses where the fragment goes: showMainScreen replaces the main
        // screen, and pushFragment stacks it.
        if (FileOps.isTablet()) {
            host.showMainScreen(fragment);
        } else {
            host.pushFragment(fragment);
        }
    }
}
