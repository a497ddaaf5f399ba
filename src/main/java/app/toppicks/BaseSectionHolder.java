/*
 * View holder for one Top Picks section panel. It pulls the panel's header, title, icon, subtitle
 * and cell container out of the binding and keeps the section listener that handles clicks.
 * Subclasses add their own per-type listener on top of these views.
 */
package app.toppicks;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.binding.PanelSectionBinding;
import com.google.android.material.snackbar.a_2;
import com.welvibex.android.utils.RobotoTextView;

public class BaseSectionHolder extends BaseViewHolder {

    public static final int TYPE = 0;
    public final RelativeLayout header;
    public final RobotoTextView title;
    public final ImageView icon;
    public final RobotoTextView subtitle;
    public final LinearLayout container;
    public final SectionListener adapter;

    public BaseSectionHolder(PanelSectionBinding binding, SectionListener adapter) {
        super(binding.getLinearLayout());

        this.header = (RelativeLayout) binding.description;
        this.title = (RobotoTextView) binding.panelHeader;
        this.icon = (ImageView) binding.sourceInfoIcon;
        this.subtitle = (RobotoTextView) binding.panelContentUnavail;
        this.container = (LinearLayout) binding.sourcesPanels;

        this.adapter = adapter;

        // The title's click handler is built from this holder and the section listener.
        title.setOnClickListener(new a_2(14, this, adapter));

    }

}
