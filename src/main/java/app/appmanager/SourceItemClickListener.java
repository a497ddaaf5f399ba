/*
 * Handles clicks on one row of the app manager's source list. SourceViewHolder creates kind 0 for
 * the whole row and kind 1 for the view in the binding's posterImage field. Both kinds read
 * holder.itemId at click time, so a holder that is rebound acts on its new source. eventListener
 * is cast to AppManagerFragment, so any other SourceEventListener implementation throws
 * ClassCastException.
 */
package app.appmanager;

import android.view.View;

import com.bumptech.glide.e_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.g_2;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

import app.ads2.AnalyticsTracker;
import app.popup.Option;
import app.popup.OptionsPopup;

// kind 0 opens the source, any other kind shows the source's options popup
public final class SourceItemClickListener implements View.OnClickListener {
    public final SourceEventListener eventListener;
    public final SourceViewHolder holder;

    public SourceItemClickListener(SourceEventListener eventListener, SourceViewHolder holder, int ordinal) {
        this.kind = ordinal;
        this.eventListener = eventListener;
        this.holder = holder;
    }

    public final int kind;

    public final void onClick(View viewOf) {
        View view;
        SourceEventListener sourceEventListener;
        SourceViewHolder sourceViewHolder;
        int ordinal = kind;
        switch (ordinal) {
            case 0: {
                sourceEventListener = this.eventListener;
                sourceViewHolder = this.holder;
                e_2.p(sourceEventListener, "$eventListener");
                e_2.p(sourceViewHolder, "this$0");
                // The id is read when the click happens, not when the listener is built.
                long itemId = sourceViewHolder.itemId;
                ((AppManagerFragment) sourceEventListener).openSourceBrowse(itemId);
                break;
            }
            default: {
                view = viewOf;
                sourceEventListener = this.eventListener;
                sourceViewHolder = this.holder;
                e_2.p(sourceEventListener, "$eventListener");
                e_2.p(sourceViewHolder, "this$0");
                e_2.p(view, "v");
                long id2 = sourceViewHolder.itemId;
                AppManagerFragment fragment = (AppManagerFragment) sourceEventListener;
                // Clicks that arrive after the fragment has stopped being attached and active are
                // ignored.
                if (fragment.isAttachedAndActive()) {
                    ListItem item = fragment.findItemById(id2);
                    if (item != null) {
                        // The item found is cast to SourceListItem; any other ListItem subtype
                        // would throw here.
                        SourceListItem item2 = (SourceListItem) item;
                        // subscription holds the open popup. A click while a popup is showing does
                        // nothing, and DismissListener kind 0 sets subscription back to null when
                        // the popup closes.
                        if (fragment.subscription == null) {
                            ArrayList<Option> options = new ArrayList<>();
                            options.add(new Option(R.id.get_app_info, fragment.getString(R.string.get_app_info)));
                            Object[] objArr = new Object[1];
                            objArr[0] = item2.source.getName();
                            // The browse option's label is formatted with the source name as its
                            // single argument.
                            options.add(new Option(R.id.browse_app_content, fragment.getString(R.string.browse_app_content, objArr)));
                            // The third option's label switches between unhide and hide according
                            // to the item's hidden flag.
                            options.add(new Option(R.id.toggle_app_hidden, item2.hidden ? fragment.getString(R.string.unhide_app_content) : fragment.getString(R.string.hide_app_content)));
                            g_2 g2 = new g_2(id2, fragment, item2);
                            OptionsPopup optionsPopup = new OptionsPopup(fragment.getMainActivity(), null, options, g2, new DismissListener(fragment, 0));
                            optionsPopup.show(fragment.getMainActivity(), view);
                            // The popup is stored only after show has been called, so the null
                            // check above blocks further popups until it is dismissed.
                            fragment.subscription = optionsPopup;
                        }
                    } else {
                        // An id with no matching item is logged, and no popup is shown.
                        AnalyticsTracker.logMessage("Item " + id2 + " not found");
                    }
                }
                break;
            }
        }
    }
}
