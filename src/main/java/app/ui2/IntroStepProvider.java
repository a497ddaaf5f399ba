/*
 * Gives callers an IntroductionStep from whatever implements it.
 */
package app.ui2;

import com.welvibex.android.model.intro.IntroductionStep;

public interface IntroStepProvider {
    IntroductionStep getIntroStep();
}
