/*
 * Names the kind of group a filter key contains.
 */
package app.filter2;

public enum GroupKey
{
    browse("Group__"),
    source("__Source_Group__"),
    genre("Genre_Group__"),
    request("Request_Group__"),
    similars("Similars_Group__");

    public final String keySuffix;

    GroupKey(String keySuffix) {
        this.keySuffix = keySuffix;
    }

    public static GroupKey fromQuery(String sKey)
    {
        // browse is tested last because its suffix "Group__" occurs inside every other suffix. A
        // key containing none of the suffixes gives null.
        for (GroupKey groupType : values()) {
            if (groupType != browse && sKey.contains(groupType.keySuffix)) {
                return groupType;
            }
        }

        return sKey.contains(browse.keySuffix) ? browse : null;
    }
}
