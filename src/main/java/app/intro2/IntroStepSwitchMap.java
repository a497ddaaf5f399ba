/*
 * Gives each of eight IntroductionStep constants a case number from 1 to 8 in the listed order,
 * for use as a switch table; other constants keep 0.
 */
package app.intro2;

import com.welvibex.android.model.intro.IntroductionStep;

public abstract class IntroStepSwitchMap {
   /**
    * Initialized in the field declaration, which runs before the static block below because static
    * initializers execute in source order.
    */
   public static final int[] $SwitchMap$com$welvibex$android$model$intro$IntroductionStep = new int[IntroductionStep.values().length];

   static {
      // Each assignment has its own try, so if a step constant is missing from the enum at
      // runtime, the NoSuchFieldError leaves only that slot at 0.
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.PREMIUM_OVERLAY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.GET_STARTED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.SIGN_IN.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.ADD_FAVORITES.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.SEARCH_FAVORITES.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.SAVE_FAVORITES.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.SIGNUP_EMAIL.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$com$welvibex$android$model$intro$IntroductionStep[IntroductionStep.GET_NOTIFIED.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
   }
}
