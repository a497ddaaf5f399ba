/*
 * Describes, for one of four image kinds chosen by an int type, the cache directory name, which
 * objects have an image, and the URL to fetch it from. Types 0 and 2 read a Source's icon or logo
 * URL. Type 1 builds an add-on logo URL from a SourceAddOn id. Type 3, and any other value, takes
 * an image from the Source's subscription dialog. isSupported and getFileExtension dispatch on
 * type to hasSourceImage and sourceImageUrl, which switch on type again.
 */
package com.welvibex.android.data.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.DeviceIdentifiers;
import app.image2.ImageCache;
import com.welvibex.android.model.ObjectWithId;
import com.welvibex.android.model.browse.SourceAddOn;
import com.welvibex.android.model.configuration.Source;
import com.welvibex.android.model.configuration.SubscriptionDialog;

public final class SourceImageSpec extends ImageCache {

    /**
     * Fixed at construction; the holder classes create types 1, 2 and 3.
     */
    public final int type;

    public SourceImageSpec(int type) {
        super(2);
        this.type = type;
    }

    @NonNull
    @Override
    public final String getDirName() {
        switch (type) {
            case 0:
                return "source_icon";
            case 1:
                return "source_logo_addon";
            case 2:
                return "source_logo";
            // Type 3 and any unknown type share this directory.
            default:
                return "subscription_images";
        }
    }

    @Override
    public final boolean isSupported(@NonNull ObjectWithId objectWithId) {
        switch (type) {
            case 0:
            default:
                return hasSourceImage((Source) objectWithId);
            case 1:
                // Add-on logos always count as present, and the object is not cast to Source here.
                return true;
            case 2:
                return hasSourceImage((Source) objectWithId);
            case 3:
                return hasSourceImage((Source) objectWithId);
        }
    }

    public final boolean hasSourceImage(@NonNull Source source) {
        switch (type) {
            case 0:
                return source.getIconURL() != null && source.getVisible() != 0;
            case 2:
                return source.getLogoURL() != null && source.getVisible() != 0;
            // Types 1 and 3 land here and need the signup overlay flag at 1 plus a non-null
            // dialog.
            default:
                return source.getShow_signup_overlay() == 1 && source.getSubscription_dialog() != null;
        }
    }

    @Nullable
    @Override
    public final String getFileExtension(@NonNull ObjectWithId objectWithId, @NonNull int n) {
        switch (type) {
            case 0:
            default:
                return sourceImageUrl((Source) objectWithId, n);
            case 1:
                return addOnLogoUrl((SourceAddOn) objectWithId);
            case 2:
                return sourceImageUrl((Source) objectWithId, n);
            case 3:
                return sourceImageUrl((Source) objectWithId, n);
        }
    }

    @Nullable
    public final String sourceImageUrl(@NonNull Source sourceId, @NonNull int subscriptionDialogImage) {
        switch (type) {
            case 0:
                return sourceId.getIconURL();
            case 2:
                // Inserts -180h before the last dot, so .../logo.png becomes .../logo-180h.png.
                // The URL must be non-null and contain a dot; hasSourceImage checks only for null.
                final String logoURL = sourceId.getLogoURL();
                final int dot = logoURL.lastIndexOf(".");
                final String ext = logoURL.substring(dot);
                return logoURL.substring(0, dot) + "-180h" + ext;
            // Returns null unless the overlay flag is 1 and a dialog exists; the int argument goes
            // straight to getDeviceImage.
            default:
                if (sourceId.getShow_signup_overlay() == 1) {
                    SubscriptionDialog subscriptionDialog = sourceId.getSubscription_dialog();
                    if (subscriptionDialog != null) {
                        return subscriptionDialog.getDeviceImage(subscriptionDialogImage);
                    }
                }
                return null;
        }
    }

    public static String addOnLogoUrl(@NonNull SourceAddOn addOn) {
        // For id 42 the result is the DeviceIdentifiers.hashKey value followed by
        // /add-ons/42/logo-180h.png.
        return String.format(DeviceIdentifiers.hashKey + "/add-ons/%d/logo-180h.png", addOn.getId());
    }

}
