package common;

/**
 * Base of the events that carry the error of a failed request.
 */
public class ImageCallback {
    public final Throwable error;

    public ImageCallback(Throwable error) {
        this.error = error;
    }
}
