/*
 * Picker callback that writes a picked selection back into its filter and then notifies the
 * listener. Kind 0 copies the picker's mode and joins its values. Any other kind treats the filter
 * as a RatingFilter and picks a single option. Dismissal clears the listener fragment's active
 * picker.
 */
package app.filter2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.browse.filter.FilterChangeListener;
import app.filter.FilterView;
import app.util.ViewUtils;

public final class FilterLoadTask extends ViewUtils {
	public final int kind;
	public final Filter filter;
	public final FilterView picker;
	public final FilterChangeListener callback;

	public FilterLoadTask(Filter filter, FilterView picker, FilterChangeListener callback, int kind) {
		this.kind = kind;
		this.filter = filter;
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public void onApply() {
		int kind = this.kind;
		// Rating case: the first option in the filter's own order whose value was picked wins, and
		// mode becomes its zero-based index. Options [a,b,c] with c picked give mode 2 and value
		// c. With no match, mode and value stay as they were.
		if (kind != 0) {
			List value = this.picker.getSelectedValues();
			HashSet set = new HashSet<>(value);
			RatingFilter filter = (RatingFilter) this.filter;
			Iterator iterator = filter.options.iterator();
			int index = 0;
			while (iterator.hasNext()) {
				FilterOption option = (FilterOption) iterator.next();
				if (set.contains(option.value)) {
					filter.mode = index;
					filter.value = option.value;
					break;
				}
				index++;
			}
			filter.rawValue = null;
			filter.selectedLabel = null;
			// A picked value is a chosen filter again, also after applyQuery marked it dirty.
			filter.dirty = false;
			FilterChangeListener callback = this.callback;
			if (callback != null) {
				callback.onFilterChanged(filter);
			}
		} else {
			List value = this.picker.getSelectedValues();
			synchronized (this.filter.lock) {
				this.filter.mode = this.picker.getSelectedMode();
				this.filter.dirty = false;
				if (this.filter.mode == 0) {
					this.filter.value = "";
				} else {
					StringBuilder builder = new StringBuilder();
					// Values are joined with bare commas, e.g. ["3","7"] becomes "3,7", which
					// describeSelection splits back.
					for (String str : (List<String>) value) {
						if (builder.length() > 0) {
							builder.append(",");
						}
						builder.append(str);
					}
					this.filter.value = builder.toString();
				}
			}
			// The listener is notified after the lock is released.
			FilterChangeListener callback = this.callback;
			if (callback != null) {
				callback.onFilterChanged(this.filter);
			}
		}
	}

	@Override
	public void onDismiss() {
		int kind = this.kind;
		if (kind != 0) {
			// Unlike onApply, this dereferences callback, so a task that can be dismissed needs a
			// non-null listener.
			this.callback.fragment.activePicker = null;
		} else {
			this.callback.fragment.activePicker = null;
		}
	}
}
