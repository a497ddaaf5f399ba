/*
 * Serves several click handlers of the filter fragment through one class, with action choosing the
 * behaviour. Actions 1, 2 and 3 set the source filter to all, my or free sources and filterMode to
 * 0, 1 or 2. Action 4 sets filterMode 3, and action 0 flips the switch of the filter row whose
 * view was clicked. Any other action moves the panel to state 4 and shows tab 0. Each path first
 * checks that the fragment is attached and active, and every mode change ends with
 * updateRadioSelection, run after filterMode is written.
 */
package app.browse.filter;

import android.view.View;

import app.filter2.ShowSourceFilter;
import app.ui2.DeepLinks;

import com.welvibex.android.view.MainActivity;

import java.util.Iterator;

public final class FilterTabClickListener implements View.OnClickListener {
    public final int action;
    public final AppFilterFragment fragment;

    public FilterTabClickListener(AppFilterFragment appFilterFragment, int action) {
        this.action = action;
        this.fragment = appFilterFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppFilterFragment appFilterFragment = this.fragment;
        switch (this.action) {
            // Reached by any action outside 0 to 4; it does nothing when the panel is already in
            // state 4, so repeated taps do not show tab 0 again.
            default:
                int i = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                if (appFilterFragment.isAttachedAndActive() && appFilterFragment.panelState != 4) {
                    MainActivity activity = appFilterFragment.getMainActivity();
                    com.bumptech.glide.e_2.o(activity, "welvibexActivity");
                    appFilterFragment.setPanelState(activity, 4);
                    DeepLinks.showTab(appFilterFragment.getMainActivity(), 0);
                    break;
                }
                break;
            case 1:
                int i2 = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                if (appFilterFragment.isAttachedAndActive()) {
                    // animatePanel(false) runs only when leaving mode 3, so switching among modes
                    // 0, 1 and 2 animates nothing.
                    if (appFilterFragment.filterMode == 3) {
                        appFilterFragment.animatePanel(false);
                    }
                    ShowSourceFilter sourceSelection = appFilterFragment.sourceFilter;
                    com.bumptech.glide.e_2.m(sourceSelection);
                    sourceSelection.setValue("ALL_SOURCES");
                    appFilterFragment.filterMode = 0;
                    appFilterFragment.updateRadioSelection();
                    break;
                }
                break;
            case 2:
                int i22 = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                if (appFilterFragment.isAttachedAndActive()) {
                    if (appFilterFragment.filterMode == 3) {
                        appFilterFragment.animatePanel(false);
                    }
                    ShowSourceFilter sourceSelection2 = appFilterFragment.sourceFilter;
                    com.bumptech.glide.e_2.m(sourceSelection2);
                    sourceSelection2.setValue("MY_SOURCES");
                    appFilterFragment.filterMode = 1;
                    appFilterFragment.updateRadioSelection();
                    break;
                }
                break;
            case 3:
                int i3 = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                if (appFilterFragment.isAttachedAndActive()) {
                    if (appFilterFragment.filterMode == 3) {
                        appFilterFragment.animatePanel(false);
                    }
                    ShowSourceFilter sourceSelection3 = appFilterFragment.sourceFilter;
                    com.bumptech.glide.e_2.m(sourceSelection3);
                    sourceSelection3.setValue("free");
                    appFilterFragment.filterMode = 2;
                    appFilterFragment.updateRadioSelection();
                    break;
                }
                break;
            case 4:
                int i4 = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                if (appFilterFragment.isAttachedAndActive()) {
                    // The reverse transition: animatePanel(true) runs only when entering mode 3
                    // from another mode, and a repeat tap while in mode 3 only refreshes the
                    // source value.
                    if (appFilterFragment.filterMode != 3) {
                        appFilterFragment.animatePanel(true);
                    }
                    // No fixed value is written here as in the other modes;
                    // updateSourceFilterValue runs while filterMode still holds the previous mode.
                    appFilterFragment.updateSourceFilterValue();
                    appFilterFragment.filterMode = 3;
                    appFilterFragment.updateRadioSelection();
                    break;
                }
                break;
            case 0:
                int i5 = AppFilterFragment.initialPanelMode;
                com.bumptech.glide.e_2.p(appFilterFragment, "this$0");
                com.bumptech.glide.e_2.p(view, "v");
                if (appFilterFragment.isAttachedAndActive()) {
                    // Stops at the first row whose view equals the clicked view; a click matching
                    // no row changes nothing.
                    Iterator it = appFilterFragment.filterRows.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            FilterSwitchRow filterSwitchRow = (FilterSwitchRow) it.next();
                            if (com.bumptech.glide.e_2.j(filterSwitchRow.view, view)) {
                                filterSwitchRow.toggle.toggle();
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                break;
        }
    }
}
