/*
 * Supplies rows for device picker dialogs, drawing each entry of a device list with an icon and a
 * name. A mode value set at construction decides both the row layout and how entries are read.
 * Mode 0 reads entries as RokuDevice and uses RokuViewHolder. Mode 1 reads them as
 * ChromecastDeviceInfo with the Chromecast row layout. Any other mode reads them as RokuDevice
 * with the app.roku ViewHolder. Rows are recycled: a row is inflated only when no old view is
 * offered, and its holder is stored as the view's tag for reuse.
 */
package app.data.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.roku.ViewHolder;

import com.welvibex.android.model.chromecast.ChromecastDeviceInfo;
import com.welvibex.android.model.roku.RokuDevice;
import com.welvibex.android.view.MainActivity;
import com.welvibex.androidapp.R;

import java.util.ArrayList;

public final class DevicePickerAdapter extends ArrayAdapter {
    public final Context context;
    public final ArrayList devices;
    /**
     * Mode selector read by every override. The convenience constructors fix it to 0, 1 or 2, but
     * the first constructor accepts any int, and any unknown value falls to the default branch.
     */
    public int pickerType;

    /**
     * Rows are served from the devices field through the overrides below, not from the base
     * adapter's own storage.
     */
    public DevicePickerAdapter(MainActivity mainActivity, int i, ArrayList arrayList) {
        super(mainActivity, R.layout.roku_picker_row);
        this.pickerType = i;
        this.context = mainActivity;
        this.devices = arrayList;
    }

    /**
     * The trailing int argument is ignored; this constructor always builds a mode-2 adapter.
     */
    public DevicePickerAdapter(MainActivity mainActivity, ArrayList arrayList, int i) {
        this(mainActivity, 2, arrayList);
        this.pickerType = 2;
    }

    /**
     * Mode 0: Roku rows backed by RokuViewHolder.
     */
    public DevicePickerAdapter(MainActivity mainActivity, ArrayList arrayList) {
        this(mainActivity, 0, arrayList);
        this.pickerType = 0;
    }

    /**
     * Chromecast mode, the constructor showChromecastPicker uses. The context must be an Activity,
     * because getView casts it to obtain a layout inflater.
     */
    public DevicePickerAdapter(Context context2, ArrayList arrayList) {
        super(context2, R.layout.chromecast_picker_row);
        this.context = context2;
        this.devices = arrayList;
        this.pickerType = 1;
    }

    @Override
    public final int getCount() {
        switch (this.pickerType) {
            case 0:
                return this.devices.size();
            case 1:
                return this.devices.size();
            default:
                return this.devices.size();
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.pickerType) {
            case 0:
                return i;
            case 1:
                return i;
            default:
                return i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.pickerType) {
            case 0:
                View inflate;
                RokuViewHolder rokuViewHolder;
                // The row is inflated against the parent with attachToRoot false, so the parent's
                // layout params apply while the list attaches the row itself.
                if (view == null) {
                    inflate = ((Activity) this.context).getLayoutInflater().inflate(R.layout.roku_picker_row, viewGroup, false);
                    rokuViewHolder = new RokuViewHolder();
                    rokuViewHolder.icon = (ImageView) inflate.findViewById(R.id.roku_icon);
                    rokuViewHolder.text = (TextView) inflate.findViewById(R.id.roku_text);
                    inflate.setTag(rokuViewHolder);
                } else {
                    // A recycled view must come from the same mode, because its tag is cast to
                    // that mode's holder type.
                    RokuViewHolder rokuViewHolder2 = (RokuViewHolder) view.getTag();
                    inflate = view;
                    rokuViewHolder = rokuViewHolder2;
                }
                // The icon resource and name come from the entry at this position; an entry of
                // another type here throws ClassCastException.
                int iconId = ((RokuDevice) this.devices.get(i)).getIconId();
                rokuViewHolder.icon.setImageResource(iconId);
                rokuViewHolder.text.setText(((RokuDevice) this.devices.get(i)).getReadableName());
                return inflate;
            case 1:
                View inflate2;
                ChromecastViewHolder chromecastViewHolder;
                if (view == null) {
                    inflate2 = ((Activity) this.context).getLayoutInflater().inflate(R.layout.chromecast_picker_row, viewGroup, false);
                    chromecastViewHolder = new ChromecastViewHolder();
                    chromecastViewHolder.icon = (ImageView) inflate2.findViewById(R.id.chromecast_icon);
                    chromecastViewHolder.text = (TextView) inflate2.findViewById(R.id.chromecast_text);
                    inflate2.setTag(chromecastViewHolder);
                } else {
                    ChromecastViewHolder chromecastViewHolder2 = (ChromecastViewHolder) view.getTag();
                    inflate2 = view;
                    chromecastViewHolder = chromecastViewHolder2;
                }
                int iconId2 = ((ChromecastDeviceInfo) this.devices.get(i)).getIconId();
                chromecastViewHolder.icon.setImageResource(iconId2);
                // Chromecast rows show getName, while Roku rows show getReadableName.
                chromecastViewHolder.text.setText(((ChromecastDeviceInfo) this.devices.get(i)).getName());
                return inflate2;
            // Uses the same layout and view ids as mode 0, but a different holder class whose
            // label field receives the text.
            default:
                View inflate3;
                ViewHolder viewHolder;
                if (view == null) {
                    inflate3 = ((Activity) this.context).getLayoutInflater().inflate(R.layout.roku_picker_row, viewGroup, false);
                    viewHolder = new ViewHolder();
                    viewHolder.icon = (ImageView) inflate3.findViewById(R.id.roku_icon);
                    viewHolder.label = (TextView) inflate3.findViewById(R.id.roku_text);
                    inflate3.setTag(viewHolder);
                } else {
                    ViewHolder viewHolder2 = (ViewHolder) view.getTag();
                    inflate3 = view;
                    viewHolder = viewHolder2;
                }
                int iconId3 = ((RokuDevice) this.devices.get(i)).getIconId();
                viewHolder.icon.setImageResource(iconId3);
                viewHolder.label.setText(((RokuDevice) this.devices.get(i)).getReadableName());
                return inflate3;
        }
    }
}
