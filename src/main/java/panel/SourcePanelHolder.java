package panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvibex.android.view.widgets.SourceInfoIcon;
import com.welvibex.android.view.widgets.SourcePanel;

/**
 * The views of one source row of a sources panel, kept as the row's tag so the row can be rebound.
 * The clickable area is the row's left end and the attributes wrapper its right end.
 */
public final class SourcePanelHolder {
    public SourcePanel panelContent;
    public View clickableArea;
    public ImageView adsIcon;
    public ImageView captionsIcon;
    public ImageView airplayIcon;
    public ImageView chromecastIcon;
    public SourceInfoIcon sourceInfoIcon;
    public ImageView bingeOnIcon;
    public ImageView rokuIcon;
    public LinearLayout attrsWrapper;
    public LinearLayout topRow;
    public View divider;
}
