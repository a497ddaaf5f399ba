/*
 * Declares suspend-style loads of browse sections, where each method takes a Continuation as its
 * last argument and returns its outcome as an Object.
 */
package app.browse2;

import kotlin.coroutines.Continuation;

import com.welvibex.android.model.browse.Browse;

public interface BrowseRepository {

    public abstract Object loadSections(Continuation continuation);

    public abstract Object loadSectionsPage(Browse browse, int browseOffset, boolean refreshed, Continuation continuation);
}
