package imagecache;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.welvibex.android.Application;
import com.welvibex.android.model.ObjectWithId;

import java.io.File;
import java.util.ArrayDeque;
import java.util.List;

import app.config.DataManager;
import app.config.GlideImageListener;
import app.config.ImageLoadTarget;
import app.data.request.SourceItem;

/**
 * Downloads the images of a list of objects (source icons and logos, add-on logos; the subclass,
 * SourceLogoCache, says where each kind is kept) into their cache, a few at a time. An object
 * without an image, or already cached for the current sources version, is skipped; when a
 * download fails, the bundled image is kept instead where there is one. Once every download of
 * the requests made so far has finished, clearAll() lets the screens know.
 */
public abstract class ImageCallback {
    /**
     * The objects being downloaded, one per slot; null marks a free slot.
     */
    public final SourceItem[] slots;
    /**
     * The size variant each slot's object is downloaded in.
     */
    public final int[] slotSizes;
    public final ArrayDeque<SourceItem> pending = new ArrayDeque<>();
    public final ArrayDeque<Integer> pendingSizes = new ArrayDeque<>();

    public ImageCallback(int slotCount) {
        this.slots = new SourceItem[slotCount];
        this.slotSizes = new int[slotCount];
    }

    /**
     * The bundled image of the object, or null.
     */
    public abstract Bitmap loadBitmap(ObjectWithId object);

    /**
     * The address the object's image is downloaded from.
     */
    public abstract String getPath(ObjectWithId object, int size);

    /**
     * Whether the object has an image at all.
     */
    public abstract boolean isAvailable(ObjectWithId object);

    public abstract boolean isValid(ObjectWithId object, long timestamp, int size);

    /**
     * Called when all downloads have finished: the cache keeps what it got and the screens are told.
     */
    public abstract void clearAll();

    public abstract void reportMissing(ObjectWithId object);

    public abstract void storeBitmap(ObjectWithId object, Bitmap bitmap, long timestamp);

    public abstract void storeFile(ObjectWithId object, File file, long timestamp, int size);

    /**
     * Queues the objects whose image is missing or older than the sources version and starts as
     * many downloads as there are free slots. With nothing to download and nothing running, the
     * screens are told at once.
     */
    public final void requestLogos(int size, List<? extends ObjectWithId> objects) {
        long version = DataManager.getInstance().getSourcesVersion();
        for (ObjectWithId object : objects) {
            if (isAvailable(object) && !isValid(object, version, size)) {
                pending.add(new SourceItem(object));
                pendingSizes.add(size);
            }
        }
        startDownloads();
        if (isIdle()) {
            clearAll();
        }
    }

    public final void onFileLoaded(ObjectWithId object, File file, long timestamp, int index) {
        storeFile(object, file, timestamp, slotSizes[index]);
    }

    public final void onBitmapLoaded(ObjectWithId object, Bitmap bitmap, long timestamp) {
        storeBitmap(object, bitmap, timestamp);
    }

    public final Bitmap getFallbackBitmap(ObjectWithId object) {
        return loadBitmap(object);
    }

    /**
     * Frees the slot and starts the next download; after the last one, the screens are told.
     */
    public final void onLoadFinished(int index) {
        slots[index] = null;
        startDownloads();
        if (isIdle()) {
            clearAll();
        }
    }

    private boolean isIdle() {
        if (!pending.isEmpty()) {
            return false;
        }
        for (SourceItem slot : slots) {
            if (slot != null) {
                return false;
            }
        }
        return true;
    }

    private void startDownloads() {
        long version = DataManager.getInstance().getSourcesVersion();
        for (int index = 0; index < slots.length && !pending.isEmpty(); index++) {
            if (slots[index] != null) {
                continue;
            }
            SourceItem item = pending.poll();
            int size = pendingSizes.poll();
            item.selected = 2;
            slots[index] = item;
            slotSizes[index] = size;
            Glide.with(Application.instance)
                    .downloadOnly()
                    .load(getPath(item.item, size))
                    .listener(new GlideImageListener(this, item))
                    .into(new ImageLoadTarget(this, item, version, index));
        }
    }
}
