/*
 * Holds an ordered list of filters, and subclasses fill that list and name their source filter.
 * getParams turns the list into request parameters, skipping filters flagged dirty and those with
 * empty values. parseQuery splits a query string into decoded keys and their value lists.
 * Parceling writes and reads only the filter list, so subclasses must rebuild any field that
 * points into it.
 */
package app.filter2;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class FilterGroup implements Parcelable
{
    public ArrayList<Filter> filters;

    /**
     * Only the first filter whose key matches is returned, so a later filter with the same key is
     * never found.
     */
    public Filter findFilter(String sKey)
    {
        for (Filter filter : filters) {
            if (filter.getKey().equals(sKey)) {
                return filter;
            }
        }

        return null;
    }

    public HashMap getParams(boolean bIncludeDefaults)
    {
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // A dirty filter takes no part in the parameters. If two filters share a key, the later
        // one's value replaces the earlier one's in the map.
        for (Filter filter : filters) {
            if (filter.dirty) {
                continue;
            }

            String sValue;
            // bIncludeDefaults changes only source filters, which then report toQueryValue instead
            // of their selected value.
            if (bIncludeDefaults && (filter instanceof SourceFilter)) {
                sValue = ((SourceFilter) filter).toQueryValue();
            } else {
                sValue = filter.getSelectedValue();
            }

            String sKey = filter.getKey();
            if (sValue != null && !sValue.equals("") && !sKey.equals("")) {
                paramsMap.put(sKey, sValue);
            }
        }

        return paramsMap;
    }

    /**
     * Parses a query string into a map from each key to the list of its values
     * (null where a key has no value).
     * @param sQuery
     * @throws UnsupportedEncodingException
     */
    public static LinkedHashMap parseQuery(String sQuery) throws UnsupportedEncodingException {
        LinkedHashMap<String, List<String>> querySettings = new LinkedHashMap<String, List<String>>();

        // Example: "a=1&a=2&b&c=" gives a -> [1, 2], b -> [null], c -> [null]. A part with no "=",
        // or with "=" first, becomes the key whole and is not decoded.
        String sParts[] = sQuery.split("&");
        for (String sPart : sParts) {
            int nValuePos = sPart.indexOf("=");
            String sKey;
            if (nValuePos > 0) {
                sKey = URLDecoder.decode(sPart.substring(0, nValuePos), "UTF-8");
            } else {
                sKey = sPart;
            }

            if (!querySettings.containsKey(sKey)) {
                querySettings.put(sKey, new LinkedList());
            }

            String sValue;
            if (nValuePos > 0 && sPart.length() > (nValuePos + 1)) {
                sValue = URLDecoder.decode(sPart.substring(nValuePos + 1), "UTF-8");
            } else {
                sValue = null;
            }

            querySettings.get(sKey).add(sValue);
        }

        return querySettings;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public void readFromParcel(Parcel parcel)
    {
        filters.clear();
        parcel.readList(filters, Filter.class.getClassLoader());
    }

    /**
     * The name the parcel creators use: restores a group from its parcel, as readFromParcel does
     * (in the subclass's own form).
     */
    public final void restoreFromParcel(Parcel parcel)
    {
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int nFlags)
    {
        // Only the list is written, and this must match the readList call in readFromParcel.
        parcel.writeList(filters);
    }

    public abstract SourceFilter getSourceFilter();
}
