/*
 * Abstract rating filter whose option list starts with Any and is extended by populateOptions, by
 * default with thresholds 10+ through 95+ in steps of 5. A selection that matches an option is
 * kept in value. Any other non-empty text is kept in rawValue, with a label made of that text plus
 * a plus sign, and getSelectedValue and writeToParcel prefer rawValue. readFromParcel reads the
 * string, mode and dirty flag in the same order writeToParcel writes them.
 */
package app.filter2;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.browse.filter.FilterChangeListener;
import app.filter.FilterView;
import app.filter.PickerFilter;
import app.strings.StringHelper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class RatingFilter extends Filter {
	public String selectedLabel;
	public String rawValue;
	public final LinkedList options;

	public RatingFilter() {
		options = new LinkedList();
		// This is always true because the list was just created. populateOptions runs from the
		// constructor, before any subclass field initialisers.
		if (options.size() == 0) {
			options.add(new FilterOption("Any", "any", false));
			populateOptions();
		}

		mode = 0;
		value = "";
		// Picks the option at index mode, so with mode 0 value starts as any.
		int i = 0;
		for (Iterator iterator = options.iterator(); iterator.hasNext(); ) {
			FilterOption option = (FilterOption) iterator.next();
			if (i == mode) {
				value = option.value;
				break;
			} else {
				i = i + 1;
			}
		}
	}

	@Override
	public final FilterView loadOptions(final FragmentActivity activity, MediaType mediaType, FilterChangeListener listener) {
		// The picker is built for MediaType.any whatever media type is passed in.
		FilterView picker = createPicker(MediaType.any);
		picker.show(activity, value, new FilterLoadTask(this, picker, listener, 1));
		return picker;
	}

	@Override
	public final String getSelectedValue() {
		return rawValue != null ? rawValue : value;
	}

	@Override
	public final FilterView createPicker(MediaType mediaType) {
		return new PickerFilter(getKey(), mode, options, getTitle(), "rating");
	}

	@Override
	public final List getOptions() {
		return options;
	}

	@Override
	public final String describeSelection() {
		if (mode == 0) {
			return "Any";
		} else if (selectedLabel != null) {
			return selectedLabel;
		} else {
			List values = Arrays.asList(value.trim().split("\\s*,\\s*"));
			Iterator iterator = options.iterator();
			while (iterator.hasNext()) {
				FilterOption option = (FilterOption) iterator.next();
				if (values.contains(option.value)) {
					return option.label;
				}
			}
			return "";
		}
	}

	@Override
	public final boolean isDefault() {
		// Accepts both the any written by reset and the empty value written by setValue.
		return mode == 0 && ("any".equals(value) || value.isEmpty());
	}

	@Override
	public final void readFromParcel(Parcel parcel) {
		boolean valid = false;
		String serializedValue = parcel.readString();
		mode = parcel.readInt();
		dirty = parcel.readInt() == 1;
		// An empty string leaves value, rawValue and selectedLabel as they were.
		if (!TextUtils.isEmpty(serializedValue)) {
			boolean isSpecial = true;
			Iterator iterator = options.iterator();
			while (iterator.hasNext()) {
				if (((FilterOption) iterator.next()).value.equalsIgnoreCase(serializedValue)) {
					isSpecial = false;
					break;
				}
			}
			if (isSpecial) {
				valid = true;
			} else {
				valid = false;
			}
			// A known option value keeps its parcelled case, so ANY stays ANY. An unknown value
			// such as 42 leaves value unchanged and sets rawValue to 42 and the label to 42+.
			if (!isSpecial) {
				value = serializedValue;
			}
			if (valid) {
				rawValue = serializedValue;
				selectedLabel = StringHelper.concat(serializedValue, "+");
			} else {
				rawValue = null;
				selectedLabel = null;
			}
		}
	}

	@Override
	public final void reset() {
		dirty = false;
		mode = 0;
		value = "any";
	}

	@Override
	public final void setValue(String serialized) {
		boolean isNumber = false;
		dirty = false;
		// An empty string, any in any case, and 0 all return the filter to mode 0. rawValue and
		// selectedLabel are not cleared in that branch.
		if (!TextUtils.isEmpty(serialized) && !serialized.equalsIgnoreCase("any") && !serialized.equals("0")) {
			mode = 1;
			boolean isSpecial = true;
			Iterator iterator = options.iterator();
			while (iterator.hasNext()) {
				FilterOption option = (FilterOption) iterator.next();
				// Matching by label as well lets 25+ select the option whose value is 25.
				if (serialized.equalsIgnoreCase(option.value) || serialized.equalsIgnoreCase(option.label)) {
					isSpecial = false;
					value = option.value;
					break;
				}
			}
			if (isSpecial) {
				isNumber = true;
			}
			if (isNumber) {
				rawValue = serialized;
				selectedLabel = serialized.concat("+");
			} else {
				rawValue = null;
				selectedLabel = null;
			}
		} else {
			mode = 0;
			value = "";
		}
	}

	public void populateOptions() {
		for (int i = 0; i < 18; i = i + 1) {
			// i runs from 0 to 17, so (i + 2) * 5 gives 10 up to 95.
			int age = (i + 2) * 5;
			String ageSerialized = Integer.toString(age);
			FilterOption option = new FilterOption(StringHelper.concat(ageSerialized, "+"), ageSerialized, false);
			options.add(option);
		}
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(rawValue != null ? rawValue : value);
		parcel.writeInt(mode);
		parcel.writeInt(dirty ? 1 : 0);
	}
}
