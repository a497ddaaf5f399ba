/*
 * Translates an IMA AdEventType into case numbers 1 to 8 for the switch in AdEventLogger;
 * constants not listed keep slot 0 and reach that switch's default branch.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public abstract class AdEventTypeSwitchMap {
   public static final int[] $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType;

   static {
      // The array is sized from the enum at class load, so every ordinal of the loaded enum is a
      // valid index.
      int[] mapping = new int[AdEvent.AdEventType.values().length];
      $SwitchMap$com$google$ads$interactivemedia$v3$api$AdEvent$AdEventType = mapping;
      // Each slot is set in its own try, so a constant absent at runtime leaves only that slot at
      // 0 instead of failing the whole initializer.
      try {
         mapping[AdEvent.AdEventType.STARTED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.FIRST_QUARTILE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.MIDPOINT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.THIRD_QUARTILE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.COMPLETED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.SKIPPED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.CLICKED.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[AdEvent.AdEventType.ALL_ADS_COMPLETED.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
   }
}
