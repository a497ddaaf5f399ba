/*
 * Section holder for title panels. It adds one listener created from this holder and the value 17.
 */
package app.toppicks;

import app.binding.PanelSectionBinding;
import com.facebook.internal.h_2;

public final class TitleSectionHolder extends BaseSectionHolder {

    public static final int TYPE3 = 0;
    public final h_2 listener = new h_2(this, 17);

    public TitleSectionHolder(PanelSectionBinding binding, SectionListener adapter) {
        super(binding, adapter);
    }

}
