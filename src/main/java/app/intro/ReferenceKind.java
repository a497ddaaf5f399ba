/*
 * Lists the kinds of reference NorsaBexFragment can hold. REF_TIMEOUT is the only one the intro
 * code here branches on; all the others share one path.
 */
package app.intro;

public enum ReferenceKind {
    REF_TIMEOUT,
    REF_FAVORITE_MOVIE,
    REF_FAVORITE_SHOW,
    REF_WATCHED_MOVIE,
    REF_WATCHED_SHOW,
    REF_WATCHED_EPISODE,
    REF_FILTER_WATCHED,
    REF_FILTER_FAVORITES,
    REF_DND_SOURCE,
    REF_WATCHED_SEASON,
    REF_APPMANAGER_EDIT,
    REF_HISTORY_DISMISS,
    REF_CONTENT,
    REF_PUSH_SETTINGS,
    REF_EMAIL_SETTINGS,
    REF_PURCHASE,
    REF_CHANNEL_SUBSCRIPTION;

    ReferenceKind() {}
}
