package androidx.activity.result;

import kotlin.jvm.functions.Function1;

/**
 * Holds a callback for the cells of a browse list; kind 3 is the callback run when a cell is
 * dismissed, given the dismissed video.
 */
public final class a_2 {
    public final int kind;
    public final Function1 b;

    public a_2(int kind, Function1 b) {
        this.kind = kind;
        this.b = b;
    }
}
