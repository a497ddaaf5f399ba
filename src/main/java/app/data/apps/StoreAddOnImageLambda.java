/*
 * Coroutine body that stores a new logo file for an add-on and returns that logo read back from
 * the cache. It aligns the logoAddonCache entry for the add-on id with the current Sources
 * timestamp, copies the file to the add-on logo path, then loads the logo by id and timestamp.
 * Apart from the map and the file path, it follows the same steps as SourceImageCacheLambda.
 */
package app.data.apps;

import app.cache.SourceImageCache;
import app.cache.StorageEntry;
import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.configuration.Sources;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.HashMap;

public final class StoreAddOnImageLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppsRepository2 repository;
    public final SourceAddOn addOn;
    public final Sources sources;
    public final File file;

    public StoreAddOnImageLambda(AppsRepository2 repositoryVar, SourceAddOn addOnVar, Sources sources, File file, Continuation completion) {
        super(2, completion);
        this.repository = repositoryVar;
        this.addOn = addOnVar;
        this.sources = sources;
        this.file = file;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StoreAddOnImageLambda(repository, addOn, sources, file, completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((StoreAddOnImageLambda) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        com.bumptech.glide.c_2.v(obj);
        SourceImageCache imagesCache = this.repository.imagesCache;
        long storeId = this.addOn.getId();
        long storeSig = this.sources.getTimestamp();
        HashMap<Long, StorageEntry> logoAddonCache = imagesCache.logoAddonCache;
        // One of three cases follows: no entry yet, an entry signed with another timestamp, or a
        // matching entry that stays untouched.
        StorageEntry entry = logoAddonCache.get(storeId);
        if (entry == null) {
            // A new entry carries this timestamp as its signature; for example, add-on 42 with
            // timestamp 900 becomes an entry signed 900.
            logoAddonCache.put(storeId, new StorageEntry(storeSig));
        } else if (entry.signature != storeSig) {
            // outdated entry: drop the cached value and take the new timestamp
            entry.bitmap = null;
            // The bitmap is cleared and the signature replaced, so an entry signed 800 that meets
            // timestamp 900 ends up signed 900 with no bitmap.
            entry.signature = storeSig;
        }
        // The copy runs after the entry update, and the load below rereads the id and timestamp
        // from the captured objects.
        SourceImageCache.copyFile(this.file, SourceImageCache.logoAddonFile(storeId));
        long loadStoreId = this.addOn.getId();
        long loadSig = this.sources.getTimestamp();
        return this.repository.imagesCache.loadLogoAddon(loadStoreId, loadSig);
    }
}
