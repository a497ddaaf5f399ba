/*
 * Caches one FilterGroup per key and builds each one on first request from stored sources, genres
 * and networks. It also moves filter state between groups and query strings. A key's prefix picks
 * the group class through FilterKeyType, and its suffix, through GroupKey, decides whether a
 * source id is taken from the key itself. applyQuery loads a URL or query into a group and marks
 * filters absent from it dirty, so getParams and getQueryString leave them out. Every public
 * method except applyQuery and createFilters takes the static LOCK, and the apply wrappers here
 * call applyQuery while holding it.
 */
package app.filter2;

import android.net.Uri;
import android.os.Bundle;

import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.data.storage.NetworksStorageHolder;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.Networks;
import com.welvibex.android.model.configuration.Sources;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FilterManager
{
    /**
     * Because this lock is static, all FilterManager instances serialize on one monitor, while
     * each instance keeps its own filtersByKey.
     */
    public static final Object LOCK = new Object();
    /**
     * Maps a group key such as "__Movie_Browse_Group__" to its FilterGroup. It is filled lazily by
     * getFilters and by restoreState.
     */
    public final HashMap filtersByKey = new HashMap();

    /**
     * Example: "__Movie_Browse___Source_Group__42" has the movie prefix and the source suffix, so
     * it yields a BrowseFilterGroup whose source filter is set to "42". live_streams and
     * continue_watching share an EmptyFilterSet.
     */
    public static FilterGroup createFilters(
            String sKey, Networks networks, Genres genres, Sources sources)
    {
        FilterGroup filterSet;

        final FilterKeyType alt = FilterKeyType.fromKey(sKey);

        switch (alt) {
            case movie:
                filterSet = new BrowseFilterGroup(genres, sources);
                break;
            case tv:
                filterSet = new ShowFilterSet(networks, genres, sources);
                break;
            case episode:
                filterSet = new MovieFilterSet(sources);
                break;
            case trending:
                filterSet = new SourceFilterGroup(sources);
                break;
            case clip:
                filterSet = new SourceFilterSet(sources);
                break;
            case live_streams:
            case continue_watching:
                filterSet = new EmptyFilterSet();
                break;
            default:
                throw new IllegalArgumentException("Unsupported filter group type");
        }

        // A source group carries its selected source id after "__Source_Group__". A group without
        // a source filter ignores the id.
        final boolean fSource = (GroupKey.fromQuery(sKey) == GroupKey.source);
        if (fSource) {
            final SourceFilter sourceFilter = filterSet.getSourceFilter();
            if (null != sourceFilter) {
                final String srcAndSelector = "__Source_Group__";
                final int nKeySrcFilter = sKey.indexOf(srcAndSelector);
                if (-1 != nKeySrcFilter) {
                    final int nSelectedValuePos = nKeySrcFilter + srcAndSelector.length();
                    sourceFilter.setValue(sKey.substring(nSelectedValuePos));
                } else {
                    throw new IllegalArgumentException("Filter key purpose is not source");
                }
            }
        }

        return filterSet;
    }

    /**
     * Afterwards, the next getFilters call for any key builds a fresh group.
     */
    public void clear() {
        synchronized (LOCK) {
            filtersByKey.clear();
        }
    }

    /**
     * This creates the group if it is not cached yet, and returns null when the group has no
     * filter with that key.
     */
    public Filter getFilter(String sKey, String sFilterKey) {
        synchronized (LOCK) {
            return getFilters(sKey).findFilter(sFilterKey);
        }
    }

    /**
     * Joins non-dirty parameters as key=value pairs in HashMap order, URL-encoding keys and
     * values.
     */
    public String getQueryString(String sKey) {
        // getParams(false) makes a source filter report its selected value rather than
        // toQueryValue. An empty map produces an empty string.
        synchronized (LOCK) {
            HashMap<String, String> params = getFilters(sKey).getParams(false);
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append("&");
                }
                builder.append(Uri.encode(entry.getKey()));
                builder.append('=');
                builder.append(Uri.encode(entry.getValue()));
            }
            return builder.toString();
        }
    }

    /**
     * All three stores must return data even when the group needs only some of it; otherwise this
     * throws IllegalStateException. The new group is cached, so later callers share it and its
     * state.
     */
    public FilterGroup getFilters(String sKey) {
        synchronized (LOCK) {
            FilterGroup filters = (FilterGroup) filtersByKey.get(sKey);
            if (filters == null) {
                Sources sources = SourcesStorageHolder.INSTANCE.loadSources(null, false);
                if (sources == null) {
                    throw new IllegalStateException("FilterManager.getFilters: Sources are not available");
                }

                Genres genres = GenresStorageHolder.instance.getGenres(null, false);
                if (genres == null) {
                    throw new IllegalStateException("FilterManager.getFilters: Genres are not available");
                }

                Networks networks = NetworksStorageHolder.instance.getNetworks(null, false);
                if (networks == null) {
                    throw new IllegalStateException("FilterManager.getFilters: Networks are not available");
                }

                filters = createFilters(sKey, networks, genres, sources);
                filtersByKey.put(sKey, filters);
            }

            return filters;
        }
    }

    public HashMap getParams(String sKey, boolean bIncludeDefaults) {
        synchronized (LOCK) {
            return getFilters(sKey).getParams(bIncludeDefaults);
        }
    }

    public void applyClipBrowse(String sSessionKey) {
        synchronized (LOCK) {
            // sSessionKey is passed as the URL or query to load, and the target key is
            // "__Clip_Browse_Group__". The other apply wrappers below follow the same pattern with
            // their own prefixes.
            applyQuery(sSessionKey, "__Clip_Browse_" + GroupKey.browse.keySuffix);
        }
    }

    public void applyContinueWatching(String sSessionKey) {
        synchronized (LOCK) {
            applyQuery(sSessionKey, "__Continue_Watching_" + GroupKey.browse.keySuffix);
        }
    }

    public void applyEpisodeView(String sSessionKey) {
        synchronized (LOCK) {
            applyQuery(sSessionKey, "__TVShow_View_" + GroupKey.browse.keySuffix);
        }
    }

    /**
     * There are two paths. A query that parses resets every filter, marks all of them dirty, then
     * revives only those it names. Input that fails to parse is read through Uri and only sets
     * matching filters, leaving the others and every dirty flag as they were.
     */
    public void applyQuery(String sUrlOrQuery, String sKey) {
        // sUrlOrQuery is either a query string with parameters or a URL with query string
        // after the question mark.

        FilterGroup filters = getFilters(sKey);

        final int nLen = sUrlOrQuery.length();
        String sQueryString;

        final int nFirstQuestionPos = sUrlOrQuery.indexOf('?');
        if (-1 != nFirstQuestionPos) {
            sQueryString = sUrlOrQuery.substring(nFirstQuestionPos + 1, nLen);
        } else {
            sQueryString = sUrlOrQuery.substring(nLen, nLen);
        }

        LinkedHashMap<String, List<String>> querySettings;
        // URLDecoder throws IllegalArgumentException on a malformed percent escape, which sends
        // the input to the Uri fallback below.
        try {
            querySettings = FilterGroup.parseQuery(sQueryString);
        }
        catch (Exception e) {
            // String is probably full-fledged URL.
            final Uri uri = Uri.parse(sUrlOrQuery);

            for (Filter filter : filters.filters) {
                final String sKeyFromFilter = filter.getKey();
                final String sValue = uri.getQueryParameter(sKeyFromFilter);

                if (null != sValue) {
                    filter.setValue(sValue);
                }
            }

            return;
        }


        // Resetting first means filters missing from the query fall back to their defaults, and
        // because they are dirty, getParams drops them.
        for (Filter filter : filters.filters) {
            filter.reset();
            filter.dirty = true;
        }

        for (Map.Entry<String, List<String>> entry : querySettings.entrySet()) {
            Filter filter = null;
            for (Filter existingFilter : filters.filters) {
                if (existingFilter.getKey().equals(entry.getKey())) {
                    filter = existingFilter;
                    break;
                }
            }
            // Keys the group does not know are kept as StaticFilter entries so getParams emits
            // them again. These entries stay in the group afterwards.
            if (filter == null) {
                filter = new StaticFilter(entry.getKey());
                filters.filters.add(filter);
            }

            filter.dirty = false;
            // Only the first value of a repeated key is used, and a key written without a value
            // passes null to setValue.
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                filter.setValue(null);
            } else {
                filter.setValue(
                        entry.getValue().get(0)
                );
            }
        }
    }

    /**
     * Gives the group toKey the filters selected in fromKey; a source group (a key such as
     * "__Movie_Browse___Source_Group__42") then selects its own source again.
     */
    public void syncSelectedFilters(String fromKey, String toKey) {
        // The leading "?" makes applyQuery treat the whole string as a query. If fromKey yields no
        // parameters, every filter in toKey ends up reset and dirty.
        synchronized (LOCK) {
            applyQuery("?" + getQueryString(fromKey), toKey);
            final String srcAndSelector = "__Source_Group__";
            final int nKeySrcFilter = toKey.indexOf(srcAndSelector);
            final SourceFilter sourceFilter = getFilters(toKey).getSourceFilter();
            // The source is set again after the copy because the copied query may carry fromKey's
            // source. dirty is cleared so this source appears in getParams.
            if (-1 != nKeySrcFilter && null != sourceFilter) {
                sourceFilter.setValue(toKey.substring(nKeySrcFilter + srcAndSelector.length()));
                sourceFilter.dirty = false;
            }
        }
    }

    public void applyMovieBrowse(String sSessionKey) {
        synchronized (LOCK) {
            applyQuery(sSessionKey, "__Movie_Browse_" + GroupKey.browse.keySuffix);
        }
    }

    public void applyTvShowBrowse(String sSessionKey) {
        synchronized (LOCK) {
            applyQuery(sSessionKey, "__TVShow_Browse_" + GroupKey.browse.keySuffix);
        }
    }

    public void applySimilars(String sSessionKey, FilterKeyType alt) {
        synchronized (LOCK) {
            // Example: movie gives the key "__Movie_Browse_Similars_Group__", which
            // GroupKey.fromQuery reads as similars.
            applyQuery(sSessionKey, alt.keyPrefix + "Similars_Group__");
        }
    }

    public void applyTrending(String sSessionKey) {
        synchronized (LOCK) {
            applyQuery(sSessionKey, "__Trending_Browse_" + GroupKey.browse.keySuffix);
        }
    }

    public void restoreState(Bundle bundle) {
        synchronized (LOCK) {
            // Only entries named "FM_" followed by a group key are taken, and each one replaces
            // any cached group under that key.
            for (String sKey : bundle.keySet()) {
                if (sKey.startsWith("FM_")) {
                    final String sKeyEx = sKey.substring(3);
                    FilterGroup filters = bundle.getParcelable(sKey);
                    filtersByKey.put(sKeyEx, filters);
                }
            }
        }
    }

    /**
     * Filters are reset but not marked dirty, unlike in applyQuery and disableFilters.
     * StaticFilter entries added by applyQuery remain in the group.
     */
    public FilterGroup resetAndGet(String sKey)
    {
        synchronized (LOCK) {
            FilterGroup filters = getFilters(sKey);
            for (Filter filter : filters.filters) {
                filter.reset();
            }

            // This repeats the source reselection from createFilters, so a source group keeps the
            // id from its key after a reset.
            final boolean fSource = (GroupKey.fromQuery(sKey) == GroupKey.source);
            if (fSource) {
                final SourceFilter sourceFilter = filters.getSourceFilter();
                if (null != sourceFilter) {
                    final String srcAndSelector = "__Source_Group__";
                    final int nKeySrcFilter = sKey.indexOf(srcAndSelector);
                    if (-1 != nKeySrcFilter) {
                        final int nSelectedValuePos = nKeySrcFilter + srcAndSelector.length();
                        sourceFilter.setValue(sKey.substring(nSelectedValuePos));
                    } else {
                        throw new IllegalArgumentException("Filter key purpose is not source");
                    }
                }
            }

            return filters;
        }
    }

    /**
     * Every filter is reset and flagged dirty, so getParams returns an empty map until applyQuery
     * revives some filters.
     */
    public void disableFilters(String sKey)
    {
        synchronized (LOCK) {
            for (Filter filter : getFilters(sKey).filters) {
                filter.reset();
                filter.dirty = true;
            }
        }
    }
}
