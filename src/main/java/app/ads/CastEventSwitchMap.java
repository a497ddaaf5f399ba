/*
 * Maps thirteen CastEvent constants to case numbers 1 to 13 in the order listed, for use as a
 * switch table over cast events; every other CastEvent constant keeps the default 0.
 */
package app.ads;

import com.welvibex.android.model.chromecast.CastEvent;

public abstract class CastEventSwitchMap {
   public static final int[] $SwitchMap$com$welvibex$android$model$chromecast$CastEvent;

   static {
      // The array length follows CastEvent.values() at class load, so indexing by any constant's
      // ordinal stays in range even if constants are added or reordered.
      int[] mapping = new int[CastEvent.values().length];
      $SwitchMap$com$welvibex$android$model$chromecast$CastEvent = mapping;
      // A NoSuchFieldError from a constant missing at runtime is swallowed so the remaining slots
      // still get filled; the affected slot stays 0.
      try {
         mapping[CastEvent.AD_STARTED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_FIRST_QUARTILE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_MIDPOINT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_THIRD_QUARTILE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_CLIP_COMPLETE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_COMPLETE.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.ALL_ADS_COMPLETED.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.VIDEO_ENDED.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.ERROR.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.SKIPPABLE_STATE_CHANGED.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.AD_SKIPPED.ordinal()] = 11;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.CUE_POINTS.ordinal()] = 12;
      } catch (NoSuchFieldError e) {}
      try {
         mapping[CastEvent.VIDEO_ATTRIBUTES.ordinal()] = 13;
      } catch (NoSuchFieldError e) {}
   }
}
