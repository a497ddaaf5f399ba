/*
 * Handles the OK button for two kinds of filter dialog, chosen by kind. Kind 0 expects a
 * MultiChoiceFilter owner with a Context extra; any other value expects a PickerFilter owner with
 * a NumberPicker extra, and the casts throw ClassCastException if these do not match. The
 * multi-choice branch refuses to apply when the filter requires a selection and nothing is
 * checked, showing a warning dialog instead; otherwise it sends an analytics event and calls
 * onApply. The picker branch copies the picker's value into selectedIndex before calling onApply.
 */
package app.filter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import com.bumptech.glide.e_2;
import com.welvibex.androidapp.R;

import app.ads2.AnalyticsTracker;
import app.ads2.InstanceIdHolder;
import app.util.DialogBuilderFactory;
import app.filter2.FilterLoadTask;
import app.util.ViewUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ViewUtils listener;
    public final Object extra;
    public final FilterView owner;
    public final int kind;

    /**
     * The FilterLoadTask argument is stored in a ViewUtils field, so FilterLoadTask must be a
     * ViewUtils type for this to compile.
     */
    public DialogClickListener(FilterView owner, KeyEvent.Callback extra, FilterLoadTask listener, int variant) {
        kind=variant; this.owner = owner; this.extra = extra; this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(kind) {
            case 0: {
                MultiChoiceFilter multiChoiceFilter = (MultiChoiceFilter)owner;
                Context context = (Context)extra;
                ViewUtils doneListener = listener;
                e_2.p(multiChoiceFilter, "this$0");
                e_2.p(context, "$context");
                e_2.p(doneListener, "$listener");
                if (multiChoiceFilter.requiresSelection()) {
                    int size = multiChoiceFilter.items.size();
                    boolean noneChecked = true;
                    int index = 0;
                    // Scans positions from 0 up to the first checked one; with states [false,
                    // true, false] it stops at index 1 and clears noneChecked. With zero items
                    // noneChecked stays true and the warning is shown.
                    while (true) {
                        if (index < size) {
                            if (!multiChoiceFilter.itemCheckedStates.get(index)) {
                                ++index;
                                continue;
                            }
                            noneChecked = false;
                        }
                        if (noneChecked) {
                            // Shows the warning and returns without calling onApply, so the
                            // dialog's choices are not applied.
                            Dialog dialog = DialogBuilderFactory.buildDialogBuilder(context, context.getString(R.string.welvibex_filter_warning), context.getString(R.string.filter_warning_message)).create();
                            InstanceIdHolder.instance.bindDialog(dialog, multiChoiceFilter, null);
                            dialog.show();
                            return;
                        }
                        break;
                    }
                }
                AnalyticsTracker.sendGaEvent("FilterDialog", null, "Done", multiChoiceFilter.kind, 0);
                doneListener.onApply();
                break;
            }
            default: {
                PickerFilter pickerFilter = (PickerFilter)owner;
                NumberPicker numberPicker = (NumberPicker)extra;
                ViewUtils doneListener = listener;
                e_2.p(pickerFilter, "this$0");
                e_2.p(doneListener, "$listener");
                // Stores the picker's current position before onApply so that the listener reads
                // the new index.
                pickerFilter.selectedIndex = numberPicker.getValue();
                doneListener.onApply();
                break;
            }
        }
    }
}
