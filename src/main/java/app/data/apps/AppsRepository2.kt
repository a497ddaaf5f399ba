package app.data.apps

import com.welvibex.android.data.storage.SourcesStorageHolder

import com.welvibex.android.data.storage.StorageHolder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.welvibex.android.data.storage.SourcesStorage
import com.welvibex.android.data.storage.UserStorage
import com.welvibex.android.model.appmanager.AppsData
import com.welvibex.android.model.appmanager.InstalledAppsIdentifiersData
import com.welvibex.android.model.configuration.ABTestSettings
import com.welvibex.android.model.configuration.Source
import com.welvibex.android.model.configuration.Sources
import com.welvibex.android.model.intro.SimpleEntityChange
import com.welvibex.android.model.user.MySource
import com.welvibex.android.model.user.MySources
import app.ads2.AnalyticsTracker
import app.appmanager.SourceListItem
import app.cache.InstalledAppsFiles
import app.cache.LoadInstalledAppsJob
import app.cache.SaveInstalledAppsJob
import app.cache.SourceImageCache
import app.config.DataManager
import app.data.request.SourceLauncher
import app.callbacks.DeviceIdentifiers
import app.image.SourceRepository
import kotlinx.coroutines.Dispatchers
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.welvibex.android.model.browse.Source as BrowseSource

class AppsRepository2(
    private val appsSource: SourceRepository,
    private val appItemsCache: InstalledAppsFiles,
    @JvmField val imagesCache: SourceImageCache
) {

    var installedAppsIds: InstalledAppsIdentifiersData? = null

    /**
     * Lock order is sourcesMutex first, then appsMutex (loadAllSources) and imageMutex
     * (loadMySources) inside it; kotlinx Mutex is not reentrant, so code running under these locks
     * must never take sourcesMutex again or it suspends forever.
     */
    private val sourcesMutex = Mutex()
    private val appsMutex = Mutex()
    private val imageMutex = Mutex()
    private val bitmapMutex = Mutex()
    private val sourceMutex = Mutex()
    private val myAppsMutex = Mutex()

    suspend fun updateMySource(
        id: Long,
        name: String,
        index: Int?,
        show: Boolean,
        config: ABTestSettings
    ): MySources {
        sourcesMutex.withLock {
            val sources = config.loadAllSources()
            var currentSources = loadMySources(sources)

            val manager = DataManager.getInstance()
            var dirty = false
            var found: MySource? = null

            // Calculate new size
            var size = currentSources.source.size
            // The capacity only sizes the copy; the final length depends on whether the id is
            // already present.
            size = if (show) size + 1 else (size - 1).coerceAtLeast(0)

            // Copy sources
            val soruces = ArrayList<MySource>(size!!)

            // Loop through current sources
            currentSources.source.forEach { existingSource ->
                if (existingSource.id == id) {
                    // Showing a source that is already in the list keeps its current position and
                    // leaves dirty false, so nothing is saved.
                    if (show) {
                        // Found it and it's in my apps
                        found = existingSource
                        soruces.add(found!!)
                    } else {
                        // Found it and it's not to be in my apps
                        found = existingSource
                        dirty = true
                    }
                } else {
                    // Didn't find it and wasn't requested to find it
                    soruces.add(existingSource)
                }
            }

            // If we haven't found the app, and we need to show it,
            // then add it to the list at its proper position
            if (found == null) {
                // Hiding a source that is not in the list changes nothing, and the current list is
                // returned unsaved.
                if (show) {
                    // Index must be in [0, size) to insert; anything else, including null or size
                    // itself, appends. For a list of 3, index 1 inserts second, while 3 or -1
                    // appends.
                    if (index != null && index >= 0 && index < soruces.size ) {
                        soruces.add(index, MySource(id, name))
                    } else {
                        soruces.add(MySource(id, name))
                    }
                    dirty = true
                }
            }

            // currentSources is the object cached in DataManager.mySources, so this flag makes
            // fetchMySourcesCached reload it while it is still cached.
            if (dirty) {
                // mark sources as dirty (we need new sources)
                currentSources.dirty = true

                // Update source settings
                appsSource.updateSourceSettings(soruces.joinToString(","))

                // Update with my sources
                currentSources = manager.createMySources(soruces)
            }

            // Returns the list from createMySources when something changed, otherwise the list
            // that was loaded.
            return currentSources

        }
    }

    suspend fun loadApps(config: ABTestSettings, listener: (() -> Unit)?): AppsData {
        // If another operation holds the lock, notify the listener and wait for it
        if (!sourcesMutex.tryLock()) {
            listener?.invoke()
            sourcesMutex.withLock {
                return loadAppItems(config, null)
            }
        }
        try {
            return loadAppItems(config, listener)
        } finally {
            // Reached only when tryLock succeeded, so this unlock always pairs with that lock.
            sourcesMutex.unlock()
        }
    }

    private suspend fun loadAppItems(config: ABTestSettings, listener: (() -> Unit)?): AppsData {
        // Get sources. If required, will download new copy.
        val sources = config.loadAllSources(listener)

        // Get sources to use. If required, will download new copy.
        val mySources = loadMySources(sources, listener)

        // Localize the user id that this corresponds to
        val userId = if (StorageHolder.INSTANCE.isLoggedIn()) { StorageHolder.INSTANCE.getUser().uid } else { null }

        // Return app items showing logged in source and then all installed sources
        var currentApps = ArrayList<SourceListItem>(sources.source?.size!!)

        // Loop through all user sources
        mySources.source.forEach { mySource ->
            // Get source information
            val source = sources.source.find { it.id == mySource.id } ?: return@forEach

            // Make sure source is compatible with this version
            // And that it's not hidden
            if (!source.isCompatible || source.visible == 0) {
                return@forEach
            }

            // Get source bitmap
            var sourceBitmap: Bitmap?
            sourceMutex.withLock {
                sourceBitmap = withContext(Dispatchers.IO) {
                    // Get local timestamped copy
                    FetchSourceLambda(this@AppsRepository2, source, sources, null).invokeSuspend(Unit) as Bitmap?
                }
            }

            // Add source information
            currentApps.add(
                SourceListItem(
                    source,
                    false,
                    sourceBitmap,
                    sourceBitmap != null
                )
            )
        }

        // Loop through sources
        sources.source.forEach { source ->
            // Make sure source is compatible with this version
            // And that it's not hidden
            if (!source.isCompatible || source.visible == 0) {
                return@forEach
            }

            // If this source is one of the user's sources, it was shown above
            if (mySources.source.any { it.id == source.id }) {
                return@forEach
            }

            // Get source bitmap
            var sourceBitmap: Bitmap?
            sourceMutex.withLock {
                sourceBitmap = withContext(Dispatchers.IO) {
                    // Get local timestamped copy if it exists
                    FetchTimestampLambda(this@AppsRepository2, source, sources, null).invokeSuspend(Unit) as Bitmap?
                }
            }

            // Add source information
            currentApps.add(
                SourceListItem(
                    source,
                    true,
                    sourceBitmap,
                    sourceBitmap != null
                )
            )
        }

        return AppsData(
            sources = sources,
            myApps = mySources,
            apps = currentApps,
            timestamp = System.currentTimeMillis(),
            userId = userId
        )
    }

    suspend fun loadInstalledAppIds(sources: Sources): InstalledAppsIdentifiersData {
        // See if we've already loaded the installed apps
        var installedAppsIdentifiersData: InstalledAppsIdentifiersData? = installedAppsIds
        if (installedAppsIdentifiersData == null) {
            // Get local cache of installed apps
            installedAppsIdentifiersData = withContext(Dispatchers.IO) { LoadInstalledAppsJob(appItemsCache, null).invokeSuspend(Unit) as InstalledAppsIdentifiersData? }
        }

        // Make sure we have a corresponding date if we have data
        if (installedAppsIdentifiersData != null && !installedAppsIdentifiersData.dirty) {
            // The stored timestamp is in milliseconds and is divided to compare with
            // sources.timestamp. For example, 5,000,000 ms gives 5,000, which is reused only when
            // it is not below sources.timestamp.
            if (installedAppsIdentifiersData.timestamp / 1000 >= sources.timestamp) {
                // Return the data we have if everything lines up
                return installedAppsIdentifiersData
            }
        }

        // We don't have the installed apps loaded, well load them and check
        val embeddableIds = ArrayList<Long>()
        val installedApps = ArrayList<Long>()

        sources.source.forEach { source ->
            var app = false

            // These fixed ids are counted as installed without checking a package.
            if (source.id == 4L) {
                app = true
            } else if (DeviceIdentifiers.getPlatform().equals("kindle", ignoreCase = true)
                && (source.id == 64L || source.id == 16L)
            ) {
                // These sources are treated as installed on Kindle
                app = true
            } else {
                // Make sure the play store id isn't null
                val packageId = source.play_store_package
                if (packageId != null && packageId.isNotEmpty()) {
                    if (com.bumptech.glide.d.L(source.play_store_package)) {
                        // Check the device to see if the app is installed
                        app = true
                    }
                }
            }

            // Installed sources go into both lists
            if (app) {
                embeddableIds.add(source.id!!)
                installedApps.add(source.id!!)
            }

            // If embeddable
            if (SourceLauncher.isEmbeddable(source)) {
                embeddableIds.add(source.id!!)
            }
        }

        // Create package identifiers
        val idData = InstalledAppsIdentifiersData(
            embeddableIds,
            installedApps,
            System.currentTimeMillis(),
            false
        )

        // Validate if this is the same as before
        // If so, we'll just use the original instead
        if (installedAppsIdentifiersData != null &&
            installedAppsIdentifiersData == idData &&
            installedAppsIdentifiersData.timestamp / 1000 >= sources.timestamp) {
            // Nothing changed, just clear the dirty bit and return
            installedAppsIdentifiersData.dirty = false
            installedAppsIds = installedAppsIdentifiersData
            return installedAppsIdentifiersData
        }

        // Save the data
        installedAppsIds = idData

        // Save apps data for next time
        withContext(Dispatchers.IO) { SaveInstalledAppsJob(appItemsCache, idData, null).invokeSuspend(Unit) }

        return idData
    }

    suspend fun getSourceIconFile(config: ABTestSettings, source: Source): Bitmap {
        val api = appsSource

        // Build URL
        val sourceUrl = source.iconURL!!

        // Find extension
        val index = sourceUrl.lastIndexOf('.')

        // Create URL to timestamped file
        var path: String? = null
        // The large icon name puts "-256" before the last dot. "icons/abc.png" becomes
        // "icons/abc-256.png", and "abc" with no dot in the file name becomes "abc-256".
        if (index == -1 || index < sourceUrl.lastIndexOf('/')) {
            path = "$sourceUrl-256"
        } else {
            val fileName = sourceUrl.substring(0, index)
            val extension = sourceUrl.substring(index)
            path = "$fileName-256$extension"
        }

        // Only visible sources report a missing icon
        val errorMessage: String? = if (source.visible == 1) {
            "Missing large source icon image for source ${source.id}:${source.name}"
        } else {
            null
        }

        // Get stored file
        val file =
            SourceRepository.loadSourceImage(config.sourcesVerLong, path, errorMessage) as File

        // Return decoded file
        return withContext(Dispatchers.IO) {
            BitmapFactory.decodeFile(file.absolutePath)
        }
    }

    /**
     * Same tryLock pattern as loadApps, on imageMutex, so two concurrent callers never both fetch
     * the user's list.
     */
    suspend fun loadMySources(response: Sources, listener: (() -> Unit)? = null): MySources {
        // Non-concurrent; if another load is running, notify the listener and wait for it
        if (!imageMutex.tryLock()) {
            listener?.invoke()
            imageMutex.withLock {
                return fetchMySourcesCached(response, null)
            }
        }
        try {
            return fetchMySourcesCached(response, listener)
        } finally {
            imageMutex.unlock()
        }
    }

    private suspend fun fetchMySourcesCached(response: Sources, listener: (() -> Unit)?): MySources {
        // Get cached values
        var mainUserSources = DataManager.getInstance().mySources
        // The list stays cached in DataManager until something sets its dirty flag, as
        // updateMySource and syncMySources do.
        if (mainUserSources == null || mainUserSources.dirty) {
            // Load from server if we have to
            if (!StorageHolder.INSTANCE.isLoggedIn()) {
                // If the user isn't logged in, the default list is every visible source
                val defaultSources = ArrayList<MySource>()
                // A logged-out user's default list is every source with visible == 1, in
                // master-list order, and is never sent to the server.
                response.source?.forEach { source ->
                    if (source.visible == 1) {
                        defaultSources.add(MySource(source.id, source.name))
                    }
                }

                // Create with new sources
                mainUserSources = MySources()
                mainUserSources.source = defaultSources
                mainUserSources.timestamp = System.currentTimeMillis()
            } else {
                // Load from server
                listener?.invoke()
                val api = appsSource
                mainUserSources = api.fetchMySources()
            }
            DataManager.getInstance().mySources = mainUserSources
        }

        return mainUserSources
    }

    suspend fun loadAddOnImages(
        items: List<BrowseSource>,
        sources: Sources,
        listener: (() -> Unit)?
    ): HashMap<Long, Bitmap?> {
        // Non-concurrent
        myAppsMutex.withLock {
            // Get logo cache
            val logoCache = HashMap<Long, Bitmap?>()
            var startedNetworking = false

            // Loop through items
            items.forEach { item ->
                val addOn = item.add_on ?: return@forEach

                // If we've already singed into add on, don't process twice
                if (logoCache[addOn.id] != null) {
                    return@forEach
                }

                // First, try to grab image from cache with timestamp
                var addOnBitmap: Bitmap? = withContext(Dispatchers.IO) {
                    AddOnTimestampLambda(this@AppsRepository2, addOn, sources, null).invokeSuspend(Unit) as Bitmap?
                }
                if (addOnBitmap == null) {
                    // If we haven't already started networking, notify listener
                    if (!startedNetworking) {
                        listener?.invoke()
                    }
                    startedNetworking = true

                    // Skip this add on if the logo can't be fetched
                    val addOnImage = try {
                        SourceRepository.fetchAddOnLogo(sources.timestamp!!, addOn) as File
                    } catch (e: Throwable) {
                        return@forEach
                    }
                    addOnBitmap = withContext(Dispatchers.IO) {
                        StoreAddOnImageLambda(this@AppsRepository2, addOn, sources, addOnImage, null).invokeSuspend(Unit) as Bitmap?
                    }
                }

                // Put in cache
                addOnBitmap?.let { logoCache[addOn.id] = addOnBitmap }
            }

            // Runs even when every logo came from the cache.
            withContext(Dispatchers.IO) {
                // Cache the new image files with the latest stamp
                PersistLogoCacheLambda(this@AppsRepository2, null).invokeSuspend(Unit)
            }

            return logoCache
        }
    }

    /**
     * Checks the cache first and contacts the server only on a miss. Returns null when the fetch
     * throws.
     */
    suspend fun loadSourceBitmap(config: ABTestSettings, source: Source): Bitmap? {
        // Start loading images
        var sourceBitmap: Bitmap?

        // Get local timestamped copy
        sourceMutex.withLock {
            sourceBitmap = withContext(Dispatchers.IO) {
                SourceVersionLambda(this@AppsRepository2, source, config, null).invokeSuspend(Unit) as Bitmap?
            }
        }

        if (sourceBitmap != null) {
            return sourceBitmap
        }

        // Get from server
        val file = try {
            SourceRepository.fetchSourceIcon(config.sourcesVerLong, source) as File
        } catch (e: Throwable) {
            return null
        }

        // sourceMutex covers only cache reads and writes, never the network call, so other icon
        // loads are not held up by a slow download.
        sourceMutex.withLock {
            sourceBitmap = withContext(Dispatchers.IO) {
                // Cache file
                CacheSourceFileLambda(this@AppsRepository2, source, config, file, null).invokeSuspend(Unit) as Bitmap?
            }
        }

        return sourceBitmap
    }

    suspend fun loadSourceBitmaps(
        config: ABTestSettings,
        sourceIds: ArrayList<Long>,
        listener: (() -> Unit)?,
    ): HashMap<Long, Bitmap> {
        val sourcesVerLong = config.sourcesVerLong
        // The listener may fire here if the sources must be downloaded, and once more below on the
        // first icon miss.
        val sources = config.loadAllSources(listener)

        // Load Images
        val logoCache = HashMap<Long, Bitmap>()
        var alertedNetwork = false

        // Loop through items
        sourceIds.forEach { sourceId ->
            // Find source with id
            val source = sources.source.find { it.id == sourceId }

            // Make sure we found it
            var errorFound: Throwable? = null
            // An unknown id is reported to Crashlytics and skipped; the other ids still load.
            if (source == null) {
                errorFound = IllegalStateException("Source $sourceId not found")
                FirebaseCrashlytics.getInstance().recordException(errorFound)
                return@forEach
            }

            // Load file with timestamp
            var sourceImage: Bitmap?
            sourceMutex.withLock {
                sourceImage = withContext(Dispatchers.IO) {
                    // Load logo with this timestamp
                    SourceTimestampLambda(this@AppsRepository2, source, sourcesVerLong, null).invokeSuspend(Unit) as Bitmap?
                }
            }

            // Start loading images
            if (sourceImage == null) {
                // Alert the UI if we're going to be loading
                if (!alertedNetwork) {
                    // The flag is set before the fetch, so cacheSourceFiles runs even if every
                    // download later fails.
                    alertedNetwork = true
                    listener?.invoke()
                }

                // Get new image, skipping this source if it can't be fetched
                val sourceImageFile = try {
                    SourceRepository.fetchSourceIcon(sourcesVerLong, source) as File
                } catch (e: Throwable) {
                    return@forEach
                }

                // Store in timestamp directory
                sourceMutex.withLock {
                    sourceImage = withContext(Dispatchers.IO) {
                        CacheSourceLambda(this@AppsRepository2, source, sourcesVerLong, sourceImageFile, null).invokeSuspend(Unit) as Bitmap?
                    }
                }

                // A stored file that yields no bitmap leaves this id out of the result.
                if (sourceImage == null) {
                    return@forEach
                }
            }

            // Set logo into design logo cache
            sourceImage?.let { logoCache[sourceId] = sourceImage!! }
        }

        // Cache the new image files once anything came from the network
        if (alertedNetwork) {
            sourceMutex.withLock {
                withContext(Dispatchers.IO) {
                    ClearSourcesLambda(this@AppsRepository2, sources, null).invokeSuspend(Unit)
                }
            }
        }

        return logoCache
    }

    suspend fun loadIconBitmaps(
        iconSourceIds: ArrayList<Long>,
        sources: Sources,
        listener: (() -> Unit)?,
    ): HashMap<Long, Bitmap> {
        // Non-concurrent
        bitmapMutex.withLock {
            var alertedNetwork = false

            val logoCache = HashMap<Long, Bitmap>()
            // Loop through items
            iconSourceIds.forEach { sourceId ->
                // Find source with id
                val source = sources.source.find { it.id == sourceId }

                // Make sure we found it
                if (source == null) {
                    AnalyticsTracker.logMessage("Source $sourceId not found")
                    return@forEach
                }

                // Attempt to load from cache
                var logoImage = withContext(Dispatchers.IO) {
                    LogoFetch(this@AppsRepository2, source, sources, null).invokeSuspend(Unit) as Bitmap?
                }

                // Load logo from network
                if (logoImage == null) {
                    // Alert the UI if we're going to be loading
                    if (!alertedNetwork) {
                        alertedNetwork = true
                        listener?.invoke()
                    }

                    // Get new image, skipping this source if it can't be fetched
                    val logoImageFile = try {
                        SourceRepository.fetchSourceLogo(sources.timestamp!!, source) as File
                    } catch (e: Throwable) {
                        return@forEach
                    }

                    // Store in timestamp directory
                    logoImage = withContext(Dispatchers.IO) {
                        SourceImageCacheLambda(this@AppsRepository2, source, sources, logoImageFile, null).invokeSuspend(Unit) as Bitmap?
                    }

                    // Make sure the log has the image with the correct timestamp
                    if (logoImage == null) {
                        return@forEach
                    }
                }

                // Set logo into design logo cache
                logoCache[sourceId] = logoImage
            }

            // Defer
            withContext(Dispatchers.IO) {
                // Cache the new image files with the latest stamp
                LogoCacheCleanup(this@AppsRepository2, sources, null).invokeSuspend(Unit)
            }

            return logoCache
        }
    }

    private suspend fun ABTestSettings.fetchSourcesCached(listener: (() -> Unit)?): Sources {
        // Attempt to load locally
        var response : Sources? = SourcesStorageHolder.INSTANCE.loadSources(sourcesVerLong, true)
        if (response == null) {
            listener?.invoke()

            // Get sources from network
            response = appsSource.fetchSources()
            // Stamping the network copy with sourcesVerLong before saving lets the next
            // loadSources call for the same version find it on disk.
            response.timestamp = sourcesVerLong

            // Save sources to disk
            SourcesStorageHolder.INSTANCE.saveSources(response)
        }

        // Return response
        return response!!
    }

    suspend fun ABTestSettings.loadAllSources(listener: (() -> Unit)? = null): Sources {
        // Non-concurrent; if another load is running, notify the listener and wait for it
        if (!appsMutex.tryLock()) {
            listener?.invoke()
            appsMutex.withLock {
                return fetchSourcesCached(null)
            }
        }
        try {
            return fetchSourcesCached(listener)
        } finally {
            appsMutex.unlock()
        }
    }

    suspend fun markInstalledAppsDirty() {
        // Taken under sourcesMutex so the flag is not changed while updateInstalledAppIds is
        // rebuilding the ids.
        sourcesMutex.withLock {
            installedAppsIds?.let { it.dirty = true }
        }
    }

    suspend fun syncMySources(config: ABTestSettings, changes: ArrayList<SimpleEntityChange>) {
        sourcesMutex.withLock {
            // Get app items
            val sources = config.loadAllSources()
            val myApps = loadMySources(sources)

            // Create new source array
            val newSources = ArrayList<MySource>(myApps.source!!.size + changes.size)

            // Whether or not we changed apps list
            var dirty = false

            // First, loop through current apps
            myApps.source.forEach { mySource ->
                // Find in sources list
                val sourceArg = changes.find { it.entityId == mySource.id }

                // If its value is false, don't add it
                if (sourceArg != null && !sourceArg.value) {
                    dirty = true
                    return@forEach
                }

                // Add to array
                newSources.add(mySource)
            }

            // Second, loop through new sources from argument
            changes.forEach { sourceArg ->
                // Make sure we need to add it
                if (!sourceArg.value) {
                    return@forEach
                }

                // Find in display list
                val mySource = myApps.source.find { it.id == sourceArg.entityId }
                if (mySource != null) {
                    return@forEach
                }

                // Find in sources master list
                val appData = sources.source.find { it.id == sourceArg.entityId }
                if (appData == null) {
                    AnalyticsTracker.logMessage("Source ${sourceArg.entityId} not found in sources list")
                    return@forEach
                }

                // Add it to the list and mark dirty
                newSources.add(MySource(appData.id, appData.name))
                dirty = true
            }

            // If we changed items, save to settings
            if (dirty) {
                // Mark local items as dirty
                myApps.dirty = true

                // Get items to save
                val itemIds = newSources.joinToString(",")

                // Save items
                appsSource.updateSourceSettings(itemIds)

                // Reset the manager
                DataManager.getInstance().createMySources(newSources)
            }
        }
    }

    suspend fun updateInstalledAppIds(config: ABTestSettings) {
        sourcesMutex.withLock {
            val sources = config.loadAllSources()
            loadInstalledAppIds(sources)
        }
    }

    suspend fun preloadSourceIcons(config: ABTestSettings) {
        val allSources = config.loadAllSources()

        // Collect ids of compatible, visible sources with an icon, last source first
        val sourceIds = ArrayList<Long>(allSources.source.size)
        // Reversed, so icons load from the last master source to the first.
        allSources.source.reversed().forEach { source ->
            if (source.iconURL != null && source.visible != 0 && source.isCompatible) {
                sourceIds.add(source.id)
            }
        }

        // No listener is passed, so this preload never drives loading UI.
        loadSourceBitmaps(config, sourceIds, null)
    }

    suspend fun preloadSourceLogos(config: ABTestSettings) {
        val sources = config.loadAllSources()

        // Collect ids of visible sources with an icon
        val sourceIds = ArrayList<Long>(sources.source.size)
        // Unlike preloadSourceIcons, this does not filter on isCompatible and keeps master-list
        // order.
        sources.source.forEach { source ->
            if (source.iconURL != null && source.visible != 0) {
                sourceIds.add(source.id)
            }
        }

        loadIconBitmaps(sourceIds, sources, null)
    }

    suspend fun syncMySourcesAndLoad(config: ABTestSettings, items: ArrayList<SourceListItem>): AppsData {
        sourcesMutex.withLock {
            // Get installed apps
            val sources = config.loadAllSources()
            val myApps = loadMySources(sources)

            // Create new sources
            val mySources = ArrayList<MySource>(myApps.source.size)

            // Localize the user id that this corresponds to
            val userId = if (StorageHolder.INSTANCE.isLoggedIn()) { StorageHolder.INSTANCE.getUser().uid } else { null }

            // The new order is: non-hidden items in display order, then the user's other visible
            // sources, then the user's hidden sources. Sources missing from the master list are
            // dropped.
            items.forEach { mapsCard ->
                if (!mapsCard.hidden) {
                    mySources.add(MySource(mapsCard.source.id, mapsCard.source.name))
                }
            }

            // Save any user app items that were not part of the
            // display list, and save at the bottom
            myApps.source.forEach { mySource ->
                // Make sure we didn't already save it above
                if (containsSource(mySource.id!!, mySources)) {
                    return@forEach
                }

                // Find source in sources master list
                val source = sources.source.find { it.id == mySource.id }

                // If it's currently visible and we haven't added it, add it to the end
                if (source != null && source.visible != 0) {
                    mySources.add(mySource)
                }
            }

            // Re-add hidden items
            myApps.source.forEach { mySource ->
                // Make sure we didn't already save it above
                if (containsSource(mySource.id!!, mySources)) {
                    return@forEach
                }

                // Find source in sources master list
                val source = sources.source.find { it.id == mySource.id }

                // If source is currently hidden, leave it as such by adding at the end
                if (source != null && source.visible == 0) {
                    mySources.add(mySource)
                }
            }

            // Mark dirty
            myApps.dirty = true

            // Save items
            appsSource.updateSourceSettings(mySources.joinToString(","))

            // Reset the manager
            val newSources = DataManager.getInstance().createMySources(mySources)

            return AppsData(
                sources = sources,
                myApps = newSources,
                apps = ArrayList(items),
                timestamp = System.currentTimeMillis(),
                userId = userId
            )
        }
    }

    companion object {
        private fun containsSource(sourceId: Long, mySources: ArrayList<MySource>): Boolean {
            // The id must not be null; a null id throws.
            return mySources.any { it.id!! == sourceId }
        }
    }

}
