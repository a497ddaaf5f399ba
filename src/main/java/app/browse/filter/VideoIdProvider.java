/*
 * A BrowseAdapter whose getKey gives each item a long key, with movies and shows placed at
 * opposite ends of the long range so their keys stay apart. Items that are not a MovieShow use
 * their own id.
 */
package app.browse.filter;

import android.content.res.Resources;

import app.browse.BrowseActionHandler;
import app.browse.BrowseAdapter;
import app.browse.ClickHandler;

import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.MovieShow;
import com.welvibex.android.model.browse.Video;

public final class VideoIdProvider extends BrowseAdapter {
    public VideoIdProvider(Resources resources, ClickHandler clickHandler, BrowseActionHandler browseActionHandler, int i) {
        super(resources, clickHandler, browseActionHandler, null, i);
    }

    @Override // app.browse.BrowseAdapter
    public long getKey(ObjectWithId objectWithId) {
        long id;
        com.bumptech.glide.e_2.p(objectWithId, "video");
        // For a MovieShow the type picks the key; a null type or any type other than movie or show
        // throws IllegalArgumentException.
        if (!(objectWithId instanceof MovieShow)) {
            id = objectWithId.getId();
        } else {
            MovieShow movieShow = (MovieShow) objectWithId;
            Video.Type type = movieShow.getType();
            if (type == null) {
                throw new IllegalArgumentException("Unsupported video type");
            }
            switch (type) {
                case movie:
                    id = movieShow.getId();
                    break;
                // Example: a show with id 10 gets key 9223372036854775795, while a movie with id
                // 10 keeps key 10.
                case show:
                    // shows are keyed from the top of the range so they never collide with movie ids
                    id = 9223372036854775805L - movieShow.getId();
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported video type");
            }
        }
        return id;
    }
}
