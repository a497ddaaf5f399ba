/*
 * Names the screen a filter group belongs to by the prefix its key starts with. fromKey returns
 * the first type in declaration order whose prefix matches, and throws IllegalArgumentException
 * otherwise.
 */
package app.filter2;

public enum FilterKeyType
{
    tv("__TVShow_Browse_"),
    movie("__Movie_Browse_"),
    episode("__TVShow_View_"),
    trending("__Trending_Browse_"),
    clip("__Clip_Browse_"),
    live_streams("__Live_Streams_"),
    continue_watching("__Continue_Watching_");

    public final String keyPrefix;

    FilterKeyType(final String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public static FilterKeyType fromKey(final String filterKey)
    {
        for (final FilterKeyType aType : values()) {
            if (filterKey.startsWith(aType.keyPrefix)) {
                return aType;
            }
        }

        throw new IllegalArgumentException("Invalid key: " + filterKey);
    }
}
