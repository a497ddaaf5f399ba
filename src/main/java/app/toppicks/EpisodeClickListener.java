/*
 * Opens the episode behind a tapped view in an episode section. It reads the CellTag on the view's
 * parent to get the section holder, item index and type, then fetches the HistoryNextEpisode at
 * that index in the section's data. It passes the next episode (type 0) or the episode itself (any
 * other type) to the fragment.
 */
package app.toppicks;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.user.HistoryNextEpisode;

public final class EpisodeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ViewGroup parent = (ViewGroup) v.getParent();
        CellTag tag = (CellTag) parent.getTag();

        Object schedule = tag.listener.b_2;
        int groupId = tag.position;
        int type = tag.type;

        int sectionId = ((EpisodeSectionHolder) schedule).getBindingAdapterPosition();
        // A holder that is not bound to an adapter row ignores the tap.
        if (sectionId == RecyclerView.NO_POSITION) {
            return;
        }
        TopPicksFragment s = (TopPicksFragment) ((EpisodeSectionHolder) schedule).adapter;
        HistoryNextEpisode episode = (HistoryNextEpisode) s.adapter.getSectionItem(sectionId).section.getSection_response().getVideo().get(groupId);
        ObjectWithId video = type == 0 ? episode.getNext_episode() : episode.getEpisode();
        s.onVideoClicked(video, null, sectionId, groupId);
    }

}
