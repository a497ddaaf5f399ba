package com.google.android.material.chip;

import android.widget.CompoundButton;

import app.browse.filter.AppFilterFragment;
import app.browse.filter.FilterChangeListener;
import app.browse.filter.FilterSwitchViewHolder;
import app.filter2.Filter;

/**
 * A switch listener; kind names the target: 1 the app filter screen (its app switches make up the
 * filter), 2 a filter row with an on/off switch.
 */
public final class a_2 implements CompoundButton.OnCheckedChangeListener {
    private final Object target;
    private final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 1:
                ((AppFilterFragment) target).updateSourceFilterValue();
                break;
            case 2: {
                // The row's filter takes "1" or "0"; the change is reported like a picked option.
                // Binding a row to a filter that already holds the value changes nothing.
                FilterSwitchViewHolder holder = (FilterSwitchViewHolder) target;
                Filter filter = holder.filter;
                String value = checked ? "1" : "0";
                String previous = filter.getSelectedValue();
                if (value.equals(previous)) {
                    break;
                }
                filter.setValue(value);
                new FilterChangeListener(holder.eventListener.fragment, previous).onFilterChanged(filter);
                break;
            }
            default:
                throw new IllegalStateException("No switch action for kind " + kind);
        }
    }
}
