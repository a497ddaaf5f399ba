package app.browse.filter;

import app.filter2.StaticFilter;

import kotlin.jvm.functions.Function1;

/**
 * PREDICATE picks the filters the filter settings list shows: every filter but the fixed ones a
 * request or deep link added to the group (StaticFilter), which have nothing to pick.
 */
public final class AnimationListener implements Function1<Object, Boolean> {

    public static final AnimationListener PREDICATE = new AnimationListener();

    private AnimationListener() {
    }

    @Override
    public Boolean invoke(Object filter) {
        return !(filter instanceof StaticFilter);
    }
}
