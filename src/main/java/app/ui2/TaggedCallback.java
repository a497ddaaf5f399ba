package app.ui2;

/**
 * Pairs a target with a kind tag and adds no behavior.
 */
public final class TaggedCallback implements Callback {
    public final int kind;
    public final Object target;

    public TaggedCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
