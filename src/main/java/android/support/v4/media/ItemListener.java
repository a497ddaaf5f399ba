/*
 * One Parcelable.Creator serves many parcelable types, and the int tag passed to the constructor
 * chooses which one. newArray and createFromParcel switch on the same numbering, so a given tag
 * must mean the same type in both, and any tag outside 0–28 falls to the default, the show source
 * filter. Media and platform types are rebuilt directly from the parcel. Filter types first fetch
 * cached genres, sources or networks from storage singletons, then restore their own state from
 * the parcel, and throw IllegalStateException when the data they need is null.
 */
package android.support.v4.media;

import android.media.MediaDescription;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cloudmessaging.zzd;
import com.google.android.gms.common.internal.BinderWrapper;
import com.google.android.gms.gcm.PendingCallback;
import com.google.android.gms.iid.MessengerCompat;
import com.google.android.tv.ads.IconClickFallbackImage;
import com.google.android.tv.ads.IconClickFallbackImages;
import com.google.firebase.perf.metrics.Trace;
import com.welvibex.android.data.storage.GenresStorage;
import com.welvibex.android.data.storage.GenresStorageHolder;
import com.welvibex.android.data.storage.NetworksStorage;
import com.welvibex.android.data.storage.NetworksStorageHolder;
import com.welvibex.android.data.storage.SourcesStorage;
import com.welvibex.android.data.storage.SourcesStorageHolder;
import com.welvibex.android.model.configuration.Genres;
import com.welvibex.android.model.configuration.Networks;
import com.welvibex.android.model.configuration.Sources;

import common.ParcelableState;
import app.filter2.BrowseFilterGroup;
import app.filter2.EmptyFilterSet;
import app.filter2.FavoritesFilter;
import app.filter2.HideWatchedFilter;
import app.filter2.ImdbRatingFilter;
import app.filter2.MetascoreFilter;
import app.filter2.MovieFilterSet;
import app.filter2.MovieGenreFilter;
import app.filter2.MpaaRatingFilter;
import app.filter2.NetworkFilter;
import app.filter2.PremiereYearFilter;
import app.filter2.SeasonFilter;
import app.filter2.ShowFilterSet;
import app.filter2.ShowGenreFilter;
import app.filter2.ShowSourceFilter;
import app.filter2.SourceFilterSet;
import app.filter2.StaticFilter;
import app.filter2.UnavailableFilter;

public final class ItemListener implements Parcelable.Creator {
    // Selects which parcelable type this creator produces.
    public final int type;

    public ItemListener(int i) {
        this.type = i;
    }

    /**
     * Returns an array of length i whose element type matches what createFromParcel builds for the
     * same tag; a negative i throws NegativeArraySizeException.
     */
    @Override
    public final Object[] newArray(int i) {
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat.MediaItem[i];
            case 1:
                return new MediaDescriptionCompat[i];
            case 2:
                return new MediaMetadataCompat[i];
            case 3:
                return new RatingCompat[i];
            case 4:
                return new ParcelableState[i];
            case 5:
                return new zzd[i];
            case 6:
                return new BinderWrapper[i];
            case 7:
                return new PendingCallback[i];
            case 8:
                return new MessengerCompat[i];
            case 9:
                return new IconClickFallbackImage[i];
            case 10:
                return new IconClickFallbackImages[i];
            case 11:
                return new Trace[i];
            case 12:
                return new SourceFilterSet[i];
            case 13:
                return new StaticFilter[i];
            case 14:
                return new EmptyFilterSet[i];
            case 15:
                return new MovieFilterSet[i];
            case 16:
                return new FavoritesFilter[i];
            case 17:
                return new MovieGenreFilter[i];
            case 18:
                return new ShowGenreFilter[i];
            case 19:
                return new UnavailableFilter[i];
            case 20:
                return new HideWatchedFilter[i];
            case 21:
                return new ImdbRatingFilter[i];
            case 22:
                return new MpaaRatingFilter[i];
            case 23:
                return new MetascoreFilter[i];
            case 24:
                return new BrowseFilterGroup[i];
            case 25:
                return new NetworkFilter[i];
            case 26:
                return new PremiereYearFilter[i];
            case 27:
                return new SeasonFilter[i];
            case 28:
                return new ShowFilterSet[i];
            // Tag 29, any higher tag and any negative tag all end up here.
            default:
                return new ShowSourceFilter[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // All three storage singletons are fetched for every tag, even for media tags that never
        // use them.
        NetworksStorage networksStorage = NetworksStorageHolder.instance;
        GenresStorage genresStorage = GenresStorageHolder.instance;
        SourcesStorage sourcesStorage = SourcesStorageHolder.INSTANCE;
        Networks lastNetworks;
        // Stays null unless case 8 reads a non-null binder, so that case returns null when the
        // parcel carried no binder.
        MessengerCompat messengerCompat = null;
        switch (this.type) {
            case 0:
                return new MediaBrowserCompat.MediaItem(parcel);
            case 1:
                // Reads a platform MediaDescription with the platform's own creator, then converts
                // it to the compat type.
                return MediaDescriptionCompat.fromMediaDescription(MediaDescription.CREATOR.createFromParcel(parcel));
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // The rating style int is read before the float value; swapping the two reads
                // would misread both.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return new ParcelableState(parcel);
            case 5:
                IBinder readStrongBinder = parcel.readStrongBinder();
                return new zzd(readStrongBinder);
            case 6:
                return BinderWrapper.CREATOR.createFromParcel(parcel);
            case 7:
                return new PendingCallback(parcel);
            case 8:
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                if (readStrongBinder2 != null) {
                    messengerCompat = new MessengerCompat(readStrongBinder2);
                }
                return messengerCompat;
            case 9:
                // Fields are read in parcel order, two ints and then three strings, and reordered
                // for the constructor. For example, ints 7 and 9 with strings a, b and c become
                // (a, 7, b, c, 9).
                int firstInt = parcel.readInt();
                int secondInt = parcel.readInt();
                String firstString = parcel.readString();
                String secondString = parcel.readString();
                String thirdString = parcel.readString();
                return new IconClickFallbackImage(firstString, firstInt, secondString, thirdString, secondInt);
            case 10:
                // The list is read with this class's class loader so that its elements can be
                // resolved when they are unparcelled.
                return new IconClickFallbackImages(parcel.readArrayList(IconClickFallbackImages.class.getClassLoader()));
            case 11:
                return Trace.CREATOR.createFromParcel(parcel);
            case 12:
                // The filter set cannot be built without the stored sources; a null result throws
                // IllegalStateException rather than returning null.
                Sources lastSources = sourcesStorage.loadSources(null, false);
                if (lastSources != null) {
                    SourceFilterSet sourceFilterSet = new SourceFilterSet(lastSources);
                    sourceFilterSet.restoreFromParcel(parcel);
                    return sourceFilterSet;
                }
                throw new IllegalStateException("Sources are not available");
            case 13:
                // The first string in the parcel is the constructor argument and the rest of the
                // state follows, so this read must come before readFromParcel.
                StaticFilter staticFilter = new StaticFilter(parcel.readString());
                staticFilter.readFromParcel(parcel);
                return staticFilter;
            case 14:
                // Filter sets restore through restoreFromParcel and single filters through
                // readFromParcel; in every branch the call is made on the freshly constructed
                // object before it is returned.
                EmptyFilterSet emptyFilterSet = new EmptyFilterSet();
                emptyFilterSet.restoreFromParcel(parcel);
                return emptyFilterSet;
            case 15:
                Sources lastSources2 = sourcesStorage.loadSources(null, false);
                if (lastSources2 != null) {
                    MovieFilterSet movieFilterSet = new MovieFilterSet(lastSources2);
                    movieFilterSet.restoreFromParcel(parcel);
                    return movieFilterSet;
                }
                throw new IllegalStateException("Sources are not available");
            case 16:
                FavoritesFilter favoritesFilter = new FavoritesFilter();
                favoritesFilter.readFromParcel(parcel);
                return favoritesFilter;
            case 17:
                // Both genre filters, tags 17 and 18, use the same stored Genres lookup and fail
                // with the same message when it returns null.
                Genres lastGenres = genresStorage.getGenres(null, false);
                if (lastGenres != null) {
                    MovieGenreFilter movieGenreFilter = new MovieGenreFilter(lastGenres);
                    movieGenreFilter.readFromParcel(parcel);
                    return movieGenreFilter;
                }
                throw new IllegalStateException("Genres are not available");
            case 18:
                Genres lastGenres2 = genresStorage.getGenres(null, false);
                if (lastGenres2 != null) {
                    ShowGenreFilter showGenreFilter = new ShowGenreFilter(lastGenres2);
                    showGenreFilter.readFromParcel(parcel);
                    return showGenreFilter;
                }
                throw new IllegalStateException("Genres are not available");
            case 19:
                UnavailableFilter unavailableFilter = new UnavailableFilter();
                unavailableFilter.readFromParcel(parcel);
                return unavailableFilter;
            case 20:
                HideWatchedFilter hideWatchedFilter = new HideWatchedFilter();
                hideWatchedFilter.readFromParcel(parcel);
                return hideWatchedFilter;
            case 21:
                ImdbRatingFilter imdbRatingFilter = new ImdbRatingFilter();
                imdbRatingFilter.readFromParcel(parcel);
                return imdbRatingFilter;
            case 22:
                MpaaRatingFilter mpaaRatingFilter = new MpaaRatingFilter();
                mpaaRatingFilter.readFromParcel(parcel);
                return mpaaRatingFilter;
            case 23:
                MetascoreFilter metascoreFilter = new MetascoreFilter();
                metascoreFilter.readFromParcel(parcel);
                return metascoreFilter;
            case 24:
                // The browse group needs genres and sources together; if either is null it throws
                // one general message that does not say which one was missing.
                Genres lastGenres3 = genresStorage.getGenres(null, false);
                Sources lastSources3 = sourcesStorage.loadSources(null, false);
                if (lastGenres3 == null || lastSources3 == null) {
                    throw new IllegalStateException("DataManager is not loaded");
                }
                BrowseFilterGroup browseFilterGroup = new BrowseFilterGroup(lastGenres3, lastSources3);
                browseFilterGroup.restoreFromParcel(parcel);
                return browseFilterGroup;
            case 25:
                lastNetworks = networksStorage.getNetworks(null, false);
                if (lastNetworks != null) {
                    NetworkFilter networkFilter = new NetworkFilter(lastNetworks);
                    networkFilter.readFromParcel(parcel);
                    return networkFilter;
                }
                throw new IllegalStateException("Networks are not available");
            case 26:
                PremiereYearFilter premiereYearFilter = new PremiereYearFilter();
                premiereYearFilter.readFromParcel(parcel);
                return premiereYearFilter;
            case 27:
                SeasonFilter seasonFilter = new SeasonFilter();
                seasonFilter.readFromParcel(parcel);
                return seasonFilter;
            case 28:
                // Tag 28 needs all three stored data sets. The constructor takes them as networks,
                // genres, sources, which is not the order in which they are looked up here.
                Genres lastGenres4 = genresStorage.getGenres(null, false);
                lastNetworks = networksStorage.getNetworks(null, false);
                Sources lastSources4 = sourcesStorage.loadSources(null, false);
                if (lastGenres4 == null || lastSources4 == null || lastNetworks == null) {
                    throw new IllegalStateException("DataManager is not loaded");
                }
                ShowFilterSet showFilterSet = new ShowFilterSet(lastNetworks, lastGenres4, lastSources4);
                showFilterSet.restoreFromParcel(parcel);
                return showFilterSet;
            // Reached by every unlisted tag; this matches newArray's default, so both methods
            // agree on the type.
            default:
                Sources lastSources5 = sourcesStorage.loadSources(null, false);
                if (lastSources5 != null) {
                    ShowSourceFilter showSourceFilter = new ShowSourceFilter(lastSources5);
                    showSourceFilter.readFromParcel(parcel);
                    return showSourceFilter;
                }
                throw new IllegalStateException("Sources are not available");
        }
    }
}
