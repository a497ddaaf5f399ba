/*
 * Cast SDK listener base that adds a public active flag for subclasses.
 */
package app.ads;

import com.google.android.gms.cast.Cast;

public abstract class CastListener extends Cast.Listener {
    public boolean active;
}
