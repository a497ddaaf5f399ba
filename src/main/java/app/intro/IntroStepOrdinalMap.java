/*
 * Builds a lookup from IntroductionStep ordinal to a case number for switches over that enum: 1
 * for SAVE_FAVORITES, 2 for HANG_ON, and 0 for every other step. Each entry is set in its own try,
 * so a constant that does not exist at runtime leaves only its own slot at 0.
 */
package app.intro;

import com.welvibex.android.model.intro.IntroductionStep;

public abstract class IntroStepOrdinalMap {
    public static final int[] $SwitchMap$com$welvibex$android$model$intro$IntroductionStep;

    static {
        int[] ordinals = new int[IntroductionStep.values().length];
        try {
            ordinals[IntroductionStep.SAVE_FAVORITES.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
        try {
            ordinals[IntroductionStep.HANG_ON.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing at runtime
        }
        $SwitchMap$com$welvibex$android$model$intro$IntroductionStep = ordinals;
    }
}
