/*
 * Routes an incoming app link to a MainActivity screen once the activity attaches this observer.
 * attach2 lowercases the link and tests it with contains against a fixed series of patterns, so
 * the first branch that matches wins. Episode links go through an asynchronous API call answered
 * by EpisodeResponseCallback, while movie, show, browse and source links push a fragment or open a
 * source directly. Show and browse links first reset a filter group in FilterManagerHolder and
 * then fill it from query parameters, so the pushed screen reads that prepared state. Links that
 * match nothing, or whose handling throws, fall back to tab 1.
 */
package app.ui2;

import com.bumptech.glide.c_2;
import com.google.android.datatransport.runtime.scheduling.persistence.a_2;
import com.google.android.gms.internal.pal.o5_2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.api.show.EpisodeResponse;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.data.storage.StorageHolder;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.view.MainActivity;
import app.browse.BrowseFragment2;
import app.lib.call.ApiCall;
import app.filter2.Filter;
import app.filter2.FilterManager;
import app.filter2.FilterManagerHolder;
import navigation.FragmentFactory;
import app.seasons.ShowDetailFragment;
import app.data.request.SourceLauncher;
import app.lib.task.ApiCallback;

public final class DeepLinkRouter implements MainActivityObserver {

    /**
     * The raw link as received; when it is null, attach2 does nothing at all.
     */
    public final String url;

    public DeepLinkRouter(String url) {
        this.url = url;
    }

    /**
     * Along with the three needs* methods, this tells MainActivityObserver callers that the router
     * is ready at once and asks for data and settings but not a user.
     */
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean needsUser() {
        return false;
    }

    @Override
    public final boolean needsData() {
        return true;
    }

    @Override
    public final boolean needsSettings() {
        return true;
    }

    /**
     * Errors reported for this observer land on tab 1, the same fallback attach2 uses.
     */
    @Override
    public final void onError(MainActivity activity, Throwable t) {
        DeepLinks.showTab(activity, 1);
    }

    @Override
    public final void attach2(MainActivity activity) {

        new Exception("STACK TRACE");

        if (url != null) {
            // Lowercasing makes the matching case-insensitive, and it also means the season and
            // source values read below are passed on in lowercase.
            String deepLinkUrl = url.toLowerCase();
            // The show for an episode is only known after the server answers, so the screen is
            // pushed from the callback; any exception while parsing the id or starting the call
            // falls back to tab 1.
            if (deepLinkUrl.contains("welvibex://episode/")) {
                try {
                    long episodeId = DeepLinks.parseIdFromUrl(deepLinkUrl);

                    ApiCallback cb = new EpisodeResponseCallback(activity, episodeId);

                    ApiCall<EpisodeResponse> call = Application.instance.api.getEpisode(episodeId);
                    cb.prepare(o5_2.e(call));
                    call.enqueue(cb);
                } catch (Exception e) {
                    DeepLinks.showTab(activity, 1);
                }
            } else if (deepLinkUrl.contains("welvibex://movie/")) {

                try {
                    long movieId = DeepLinks.parseIdFromUrl(deepLinkUrl);
                    activity.pushFragment(app.movies.MovieFragments.newInstance(movieId, false, null));
                } catch (Exception e) {
                    DeepLinks.showTab(activity, 1);
                }

            } else if (deepLinkUrl.contains("welvibex://show/")) {

                try {
                    // The view group is reset before the season filter is set, so no earlier
                    // selection carries into the show screen.
                    FilterManagerHolder.instance.disableFilters("__TVShow_View_Group__");

                    long showId = DeepLinks.parseIdFromUrl(deepLinkUrl);

                    Integer seasonNumber = null;
                    if (deepLinkUrl.contains("season=")) {
                        String seasonStr = DeepLinks.getQueryParam(deepLinkUrl, "season=");
                        try {
                            // Integer.decode also reads hex and octal: "season=3" gives 3,
                            // "season=0x10" gives 16 and "season=010" gives 8. Any other text
                            // leaves seasonNumber null.
                            Integer val = Integer.decode(seasonStr);
                            seasonNumber = val;
                        } catch (NumberFormatException e) {
                            // leave the season unset
                        }
                        Filter seasonFilter = FilterManagerHolder.instance.getFilter(
                                "__TVShow_View_Group__",
                                "season"
                        );
                        // A missing season filter is reported to Crashlytics instead of thrown, so
                        // the show screen still opens.
                        if (seasonFilter != null) {
                            seasonFilter.setValue("#total=" + seasonStr);
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(
                                    new IllegalStateException("Failed to get season filter for a show")
                            );
                        }
                    }
                    // Without a source parameter, the show opens across all sources.
                    String fromSource = "ALL_SOURCES";
                    if (deepLinkUrl.contains("source=")) {
                        fromSource = DeepLinks.getQueryParam(deepLinkUrl, "source=");
                    }

                    activity.pushFragment(
                            ShowDetailFragment.newInstance(
                                    showId,
                                    seasonNumber,
                                    fromSource
                            )
                    );
                } catch (Exception e) {
                    DeepLinks.showTab(activity, 1);
                }

            } else if (deepLinkUrl.contains("welvibex://browse")) {
                String filterGroupName = null;
                // The movies check runs first, so a link that contains both path parts browses
                // movies. With neither part the group stays null and tab 1 is shown.
                if (deepLinkUrl.contains("/movies")) {
                    filterGroupName = "__Movie_Browse_Group__";
                } else  if (deepLinkUrl.contains("/shows")) {
                    filterGroupName = "__TVShow_Browse_Group__";
                }
                try {
                    if (filterGroupName != null) {
                        FilterManager filterManager = FilterManagerHolder.instance;
                        filterManager.disableFilters(filterGroupName);
                        a_2 parser = new a_2(filterGroupName, deepLinkUrl, 0);

                        // When a_2.a returns false for sort, the title in parser.f starts as
                        // "Popular". Otherwise a "New Releases" selection in parser.d_2 is renamed
                        // "Newly Released".
                        if (!a_2.a(parser, "sort=", "sort", "Failed to get sort filter")) {
                            parser.f = "Popular";
                        } else {
                            String v = ((Filter) parser.d_2).describeSelection();
                            if (v.equalsIgnoreCase("New Releases")) {
                                parser.f = "Newly Released";
                            }
                        }

                        // reset the show source filter to all sources
                        if (!a_2.a(parser, "source=", "source", "Failed to get source filter for browsing")) {
                            // When the source step returns false, groups that pass c_2.q get their
                            // source filter set back to ALL_SOURCES, so an earlier choice does not
                            // persist.
                            if (c_2.q(filterGroupName)) {
                                Filter showSource = filterManager.getFilter(filterGroupName, "source");
                                if (showSource != null) {
                                    showSource.setValue("ALL_SOURCES");
                                } else {
                                    FirebaseCrashlytics.getInstance().recordException(
                                            new IllegalStateException("Failed to get source filter for browsing")
                                    );
                                }
                            }
                        }

                        // The suffix is chosen by c_2.p; for example "Popular" becomes "Popular
                        // Movies".
                        if (c_2.p(filterGroupName)) {
                            parser.f = (String) parser.f + " Movies";
                        } else {
                            parser.f = (String) parser.f + " Shows";
                        }

                        a_2.a(parser, "genre=", "genre", "Failed to get genre filter");
                        a_2.a(parser, "year=", "year", "Failed to get date filter");

                        boolean moveToStart = false;
                        // A logged-out user skips the favorites filter, but moveToStart still
                        // forces the filtered browse screen below.
                        if (deepLinkUrl.contains("favorites=")) {
                            if (!StorageHolder.INSTANCE.isLoggedIn()) {
                                moveToStart = true;
                            } else {
                                a_2.a(parser, "favorites=", "favorites", "Failed to get Watchlist filter");
                            }
                        }

                        a_2.a(parser, "imdb_rating=", "imdb_rating", "Failed to get IMDB rating filter");

                        a_2.a(parser, "metascore=", "metascore", "Failed to get Metascore rating filter");

                        if (c_2.p(filterGroupName)) {
                            a_2.a(parser, "mpaa_rating=", "mpaa_rating", "Failed to get MPAA rating filter");
                        }

                        if (c_2.q(filterGroupName)) {
                            a_2.a(parser, "network=", "network", "Failed to get network filter");
                        }

                        // The filtered screen opens when the parser holds a filter in d_2 or
                        // favorites forced it. Otherwise the plain browse screen for the group is
                        // pushed, and if neither c_2 check matches, nothing is pushed.
                        if ((Filter) parser.d_2 != null || moveToStart) {
                            activity.pushFragment(
                                    FragmentFactory.newFilteredBrowse((String) parser.f, filterGroupName)
                            );
                        } else if (c_2.p(filterGroupName)) {
                            activity.pushFragment(BrowseFragment2.newMoviesInstance());
                        } else if (c_2.q(filterGroupName)) {
                            activity.pushFragment(BrowseFragment2.newTvShowsInstance());
                        }

                    } else {
                        DeepLinks.showTab(activity, 1);
                    }
                } catch (Exception e) {
                    DeepLinks.showTab(activity, 1);
                }
            }
            else if (deepLinkUrl.contains("welvibex://top-picks")) {
                DeepLinks.showTab(activity, 1);
            }
            else if (deepLinkUrl.contains("welvibex://my-favorites")) {
                DeepLinks.showTab(activity, 2);
            }
            else if (deepLinkUrl.contains("welvibex://sub")) {
                try {
                    // Tab 1 is shown first, so it stays underneath whatever the source opens. A
                    // null source throws inside the try, and like any other exception it is
                    // recorded before tab 1 is shown again.
                    DeepLinks.showTab(activity, 1);
                    long sourceId = DeepLinks.parseIdFromUrl(deepLinkUrl);
                    Source source = SourcesStorageHolder.INSTANCE.getSourceById(sourceId);
                    if (source.getSubscription_dialog() != null) {
                        SourceLauncher.getSourceHandler(source).openSource(0L, null, null, activity);
                    }
                } catch (Exception e) {

                    FirebaseCrashlytics.getInstance().recordException(e);
                    DeepLinks.showTab(activity, 1);
                }

            } else if (deepLinkUrl.contains("welvibex://app-manager")) {
                DeepLinks.showTab(activity, 0);
            } else if (deepLinkUrl.contains("welvibex://my-feed")) {
                DeepLinks.showTab(activity, 2);
            } else {
                // Any other link falls back to tab 1.
                DeepLinks.showTab(activity, 1);
            }
        }

    }
}
