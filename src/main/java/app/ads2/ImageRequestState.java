/*
 * Describes one image to fetch and builds its URL on the images server, choosing a size from
 * DataManager's list for imageType. usedWidths is shared with ImageLoader: its last entry is the
 * width to aim for, and while it is empty defaultWidth is used.
 */
package app.ads2;

import app.config.DataManager;
import app.callbacks.DeviceIdentifiers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvibex.android.model.browse.Video;
import com.welvibex.android.model.configuration.ImageSize;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class ImageRequestState {

    public ImageType imageType;

    public Video.VideoType videoType;

    public String subPath;

    public long itemId;

    /**
     * -1 means no parent; any other value adds a segment before itemId.
     */
    public long secondaryId;

    public int defaultWidth;

    public final ArrayList usedWidths = new ArrayList(16);

    /**
     * Reused for every URL and emptied at the start of each build.
     */
    public final StringBuilder urlBuilder = new StringBuilder(128);

    /**
     * Takes the first size at least as wide as the target, or the last size when none is that wide
     * or the target is 0; e.g. widths 92, 185, 342 with defaultWidth 200 give 342, which is then
     * recorded. An empty list gives null, and a lookup failure throws InvalidParameterException.
     */
    public final String buildUrl() {
        List<ImageSize> imageSizes;

        try {
            imageSizes = DataManager.getInstance().getImageSizes().getSizesByImageType(imageType);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            throw new InvalidParameterException("DataManager failure");
        }

        int width = usedWidths.isEmpty() ? defaultWidth : (Integer) usedWidths.get(usedWidths.size() - 1);

        for (ListIterator<ImageSize> it = imageSizes.listIterator(); it.hasNext(); ) {
            ImageSize size = it.next();
            if ((size.getWidth() >= width && width != 0) || !it.hasNext()) {
                if (usedWidths.isEmpty()) {
                    usedWidths.add(size.getWidth());
                }
                String url = buildUrl(size);
                return url;
            }
        }
        return null;
    }

    /**
     * Layout: server/videoType/[secondaryId/][subPath/]itemId/prefix, then the size's own text and
     * ".jpg".
     */
    private String buildUrl(ImageSize imageSize) {

        StringBuilder stringBuilder = this.urlBuilder;
        stringBuilder.setLength(0);

        stringBuilder.append(DeviceIdentifiers.imagesServerUrl)
                .append('/')
                .append(videoType)
                .append('/');

        if (-1 != secondaryId) {
            stringBuilder.append(secondaryId)
                    .append('/');
        }

        if (subPath != null) {
            stringBuilder.append(subPath)
                    .append('/');
        }

        stringBuilder.append(itemId)
                .append('/')
                .append(imageType.prefix);

        imageSize.appendToStringBuilder(stringBuilder);
        stringBuilder.append(".jpg");

        return stringBuilder.toString();
    }

}
