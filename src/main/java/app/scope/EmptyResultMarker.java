/*
 * Stateless singleton subtype of com.bumptech.glide.d, shared through INSTANCE.
 */
package app.scope;

public final class EmptyResultMarker
extends com.bumptech.glide.d {
    public static final EmptyResultMarker INSTANCE = new EmptyResultMarker();
}
