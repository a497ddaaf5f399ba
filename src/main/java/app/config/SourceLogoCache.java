/*
 * Adapts the generic image-cache callbacks to four kinds of source artwork, chosen by mode. Each
 * overridden callback switches on mode. Add-on logos (mode 1) go straight to SourceAddOnLogoHolder
 * with the object cast to SourceAddOn. Every other mode casts to Source and goes through a helper
 * (decodeLogo, getStoredPath, hasEntry, isEntryValid, reportUnavailable, putBitmap,
 * writeToStorage), which switches again to pick SecondaryPrefsHolder, SourceLogoHolder or
 * SubscriptionImageSpecHolder. Passing an object of the wrong type for the mode throws
 * ClassCastException. Crash reports go to Firebase Crashlytics, and completion is announced on the
 * default EventBus.
 */
package app.config;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.Application;
import com.welvibex.android.data.storage.SecondaryPrefsHolder;
import com.welvibex.android.data.storage.SourceAddOnLogoHolder;
import com.welvibex.android.data.storage.SourceImageSpec;
import com.welvibex.android.data.storage.SourceLogoHolder;
import com.welvibex.android.data.storage.SubscriptionImageSpecHolder;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.configuration.Source;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import app.events.AddOnLoadedEvent;
import app.events.ContentUpdatedEvent;
import app.events.LogoLoadedEvent;
import imagecache.ImageCallback;

/**
 * mode is public and not final, so reassigning it sends every later callback to a different
 * holder. Every value other than 0, 1 and 2 behaves like 3.
 */
public final class SourceLogoCache
extends ImageCallback {
    // 0: source icons, 1: add-on logos, 2: source logos, anything else: subscription images
    public int mode;

    /**
     * Mode 3 matches no case label, so every switch takes its default branch, which handles
     * subscription images through SubscriptionImageSpecHolder.
     */
    public SourceLogoCache() {
        this(3);
    }

    public SourceLogoCache(int mode) {
        super(4);
        this.mode = mode;
    }

    /**
     * storeFile calls this only for the Source modes. Mode 1 has no case here and would land in
     * the subscription branch, which storeFile avoids by writing add-ons itself.
     */
    public final void writeToStorage(Source source, File file, long timestamp, int size) {
        switch (this.mode) {
            case 0: {
                SecondaryPrefsHolder.instance.putFile(source, file, timestamp, size);
                return;
            }
            case 2: {
                SourceLogoHolder.INSTANCE.putFile(source, file, timestamp, size);
                return;
            }
            default: {
                SubscriptionImageSpecHolder.INSTANCE.putFile(source, file, timestamp, size);
            }
        }
    }

    /**
     * Supplies a bundled bitmap. Mode 1 returns null at once, and every other mode defers to
     * decodeLogo, which also returns null outside modes 0 and 2. Subscription images therefore
     * never come from resources.
     */
    @Override
    public final Bitmap loadBitmap(ObjectWithId objectWithId) {
        switch (this.mode) {
            case 0: {
                return this.decodeLogo((Source)objectWithId);
            }
            case 1: {
                return null;
            }
            case 2: {
                return this.decodeLogo((Source)objectWithId);
            }
            default: {
                return this.decodeLogo((Source)objectWithId);
            }
        }
    }

    /**
     * Add-ons resolve to a URL built from the SourceAddOn itself. The Source modes ask their
     * holder for a path keyed by the source and the requested size.
     */
    @Override
    public final String getPath(ObjectWithId objectWithId, int size) {
        switch (this.mode) {
            case 0: {
                return this.getStoredPath((Source)objectWithId, size);
            }
            case 1: {
                // The getClass() result is discarded; the call only dereferences the holder and
                // throws NullPointerException if INSTANCE is null.
                SourceAddOnLogoHolder.INSTANCE.getClass();
                return SourceImageSpec.addOnLogoUrl((SourceAddOn)objectWithId);
            }
            case 2: {
                return this.getStoredPath((Source)objectWithId, size);
            }
            default: {
                return this.getStoredPath((Source)objectWithId, size);
            }
        }
    }

    @Override
    public final boolean isAvailable(ObjectWithId objectWithId) {
        switch (this.mode) {
            case 0: {
                return this.hasEntry((Source)objectWithId);
            }
            case 1: {
                // After the same dereference, add-ons always count as available. The Source modes
                // depend on their holder's isSupported.
                SourceAddOnLogoHolder.INSTANCE.getClass();
                return true;
            }
            case 2: {
                return this.hasEntry((Source)objectWithId);
            }
            default: {
                return this.hasEntry((Source)objectWithId);
            }
        }
    }

    /**
     * Delegates the check for a given timestamp and size to the matching holder's
     * isCachedWithSignature. Mode 1 uses the add-on holder directly.
     */
    @Override
    public final boolean isValid(ObjectWithId objectWithId, long timestamp, int size) {
        switch (this.mode) {
            case 0: {
                return this.isEntryValid((Source)objectWithId, timestamp, size);
            }
            case 1: {
                return SourceAddOnLogoHolder.INSTANCE.isCachedWithSignature((SourceAddOn)objectWithId, timestamp, size);
            }
            case 2: {
                return this.isEntryValid((Source)objectWithId, timestamp, size);
            }
            default: {
                return this.isEntryValid((Source)objectWithId, timestamp, size);
            }
        }
    }

    /**
     * Each holder saves its index before its event is posted, so listeners already see the loaded
     * images. Subscription images post no event.
     */
    @Override
    public final void clearAll() {
        // No branch removes any entry. Each branch persists its holder's key index through
        // saveKeys, and source icons announce completion with the general ContentUpdatedEvent
        // rather than a logo-specific event.
        switch (this.mode) {
            case 0: {
                SecondaryPrefsHolder.instance.saveKeys();
                EventBus.getDefault().post(new ContentUpdatedEvent());
                return;
            }
            case 1: {
                SourceAddOnLogoHolder.INSTANCE.saveKeys();
                EventBus.getDefault().post(new AddOnLoadedEvent());
                return;
            }
            case 2: {
                SourceLogoHolder.INSTANCE.saveKeys();
                EventBus.getDefault().post(new LogoLoadedEvent());
                return;
            }
            default: {
                SubscriptionImageSpecHolder.INSTANCE.saveKeys();
            }
        }
    }

    /**
     * A missing add-on is always recorded. The Source modes go through reportUnavailable, which
     * stays silent for sources that are not visible.
     */
    @Override
    public final void reportMissing(ObjectWithId objectWithId) {
        switch (this.mode) {
            case 0: {
                this.reportUnavailable((Source)objectWithId);
                return;
            }
            case 1: {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(String.format("Source logo add-on #%d is not available", ((SourceAddOn)objectWithId).getId())));
                return;
            }
            case 2: {
                this.reportUnavailable((Source)objectWithId);
                return;
            }
            default: {
                this.reportUnavailable((Source)objectWithId);
            }
        }
    }

    @Override
    public final void storeBitmap(ObjectWithId objectWithId, Bitmap bitmap, long timestamp) {
        switch (this.mode) {
            case 0: {
                this.putBitmap((Source)objectWithId, bitmap, timestamp);
                return;
            }
            case 1: {
                SourceAddOnLogoHolder.INSTANCE.putBitmap((SourceAddOn)objectWithId, bitmap, timestamp);
                return;
            }
            case 2: {
                this.putBitmap((Source)objectWithId, bitmap, timestamp);
                return;
            }
            default: {
                this.putBitmap((Source)objectWithId, bitmap, timestamp);
            }
        }
    }

    /**
     * The Source modes reach their holder through writeToStorage; add-ons are written straight to
     * SourceAddOnLogoHolder.
     */
    @Override
    public final void storeFile(ObjectWithId objectWithId, File file, long timestamp, int size) {
        switch (this.mode) {
            case 0: {
                this.writeToStorage((Source)objectWithId, file, timestamp, size);
                return;
            }
            case 1: {
                SourceAddOnLogoHolder.INSTANCE.putFile((SourceAddOn)objectWithId, file, timestamp, size);
                return;
            }
            case 2: {
                this.writeToStorage((Source)objectWithId, file, timestamp, size);
                return;
            }
            default: {
                this.writeToStorage((Source)objectWithId, file, timestamp, size);
            }
        }
    }

    /**
     * Builds a drawable name from the source id and decodes that drawable. For example, id 42
     * gives source_icon_42 in mode 0 or source_logo_42_180h in mode 2. Any other mode returns null
     * without touching resources.
     */
    public final Bitmap decodeLogo(Source source) {
        int currentMode = this.mode;
        Bitmap bitmap = null;
        switch (currentMode) {
            case 0: {
                int identifier = Application.instance.getResources().getIdentifier("source_icon_" + source.getId(), "drawable", Application.instance.getPackageName());
                // getIdentifier returns 0 when no drawable has that name, so a missing bundled
                // image yields null without a crash report.
                if (identifier != 0) {
                    try {
                        bitmap = BitmapFactory.decodeResource(Application.instance.getResources(), identifier);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("Source " + source.getId() + " icon retrieval failure", e));
                    }
                }
                return bitmap;
            }
            case 2: {
                int identifier = Application.instance.getResources().getIdentifier(String.format("source_logo_%d_180h", Long.valueOf(source.getId())), "drawable", Application.instance.getPackageName());
                if (identifier != 0) {
                    try {
                        bitmap = BitmapFactory.decodeResource(Application.instance.getResources(), identifier);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception(String.format("Source %d logo retrieval failure", Long.valueOf(source.getId())), e));
                    }
                }
                return bitmap;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Passes the size through to the holder's getFileExtension, and getPath returns that result as
     * the image path.
     */
    public final String getStoredPath(Source source, int size) {
        switch (this.mode) {
            case 0: {
                return SecondaryPrefsHolder.instance.getFileExtension(source, size);
            }
            case 2: {
                return SourceLogoHolder.INSTANCE.getFileExtension(source, size);
            }
            default: {
                return SubscriptionImageSpecHolder.INSTANCE.getFileExtension(source, size);
            }
        }
    }

    public final boolean hasEntry(Source source) {
        switch (this.mode) {
            case 0: {
                return SecondaryPrefsHolder.instance.isSupported(source);
            }
            case 2: {
                return SourceLogoHolder.INSTANCE.isSupported(source);
            }
            default: {
                return SubscriptionImageSpecHolder.INSTANCE.isSupported(source);
            }
        }
    }

    /**
     * Same check as isValid, kept separate so that mode 1 never reaches a Source holder.
     */
    public final boolean isEntryValid(Source source, long timestamp, int size) {
        switch (this.mode) {
            case 0: {
                return SecondaryPrefsHolder.instance.isCachedWithSignature(source, timestamp, size);
            }
            case 2: {
                return SourceLogoHolder.INSTANCE.isCachedWithSignature(source, timestamp, size);
            }
            default: {
                return SubscriptionImageSpecHolder.INSTANCE.isCachedWithSignature(source, timestamp, size);
            }
        }
    }

    /**
     * Modes 0 and 2 report only when getVisible() is exactly 1, so a source with visibility 0 is
     * skipped. Subscription images are reported for every source.
     */
    public final void reportUnavailable(Source source) {
        switch (this.mode) {
            case 0: {
                if (source.getVisible() == 1) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Source " + source.getId() + " icon is not available"));
                }
                return;
            }
            case 2: {
                if (source.getVisible() == 1) {
                    FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Source " + source.getId() + " logo is not available"));
                }
                return;
            }
            default: {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Source " + source.getId() + " subscription image is not available"));
            }
        }
    }

    /**
     * Stores the decoded bitmap with its timestamp in the holder that matches mode. Mode 1 never
     * reaches here because storeBitmap handles add-ons itself.
     */
    public final void putBitmap(Source source, Bitmap bitmap, long timestamp) {
        switch (this.mode) {
            case 0: {
                SecondaryPrefsHolder.instance.putBitmap(source, bitmap, timestamp);
                return;
            }
            case 2: {
                SourceLogoHolder.INSTANCE.putBitmap(source, bitmap, timestamp);
                return;
            }
            default: {
                SubscriptionImageSpecHolder.INSTANCE.putBitmap(source, bitmap, timestamp);
            }
        }
    }
}
