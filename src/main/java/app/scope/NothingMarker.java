/*
 * Stateless singleton subtype of com.bumptech.glide.d, shared through INSTANCE.
 */
package app.scope;

public final class NothingMarker
extends com.bumptech.glide.d {
    public static final NothingMarker INSTANCE = new NothingMarker();
}
