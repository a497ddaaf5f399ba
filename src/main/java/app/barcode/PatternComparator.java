/*
 * Packs three unrelated orderings into one Comparator, chosen by the mode field; the no-argument,
 * Object and q_2 constructors differ only in picking modes 0, 1 and 2, and they ignore their
 * argument. Mode 2 and every unknown mode fall to the default branch, so objects that are not
 * FinderPatterns fail there with ClassCastException.
 */
package app.barcode;

import com.google.firebase.concurrent.q_2;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.qrcode.detector.FinderPattern;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

/**
 * <p>Depending on the mode, orders point pairs by rank, results by structured
 * append sequence, or finder patterns with the largest module size first.</p>
 *
 */
public final class PatternComparator implements Serializable, Comparator {
  public int mode;

  public PatternComparator(int mode) {
    this.mode = mode;
  }

  public PatternComparator() {
    this(0);
  }

  public PatternComparator(Object marker) {
    this(1);
  }

  public PatternComparator(q_2 marker) {
    this(2);
  }

  public final int compare(final Object x, final Object y) {
    switch (mode) {
      default:
        double xModuleSize = ((FinderPattern) x).getEstimatedModuleSize();
        double yModuleSize = ((FinderPattern) y).getEstimatedModuleSize();
        // Descending: 3.0 against 2.0 returns -1, so 3.0 sorts first; NaN compares equal to
        // everything.
        return xModuleSize > yModuleSize ? -1 : xModuleSize < yModuleSize ? 1 : 0;
      case 0:
        PointPair xPair = (PointPair) x;
        PointPair yPair = (PointPair) y;
        return xPair.rank - yPair.rank;
      case 1:
        Result xResult = (Result) x;
        Result yResult = (Result) y;
        Map<ResultMetadataType, Object> xMetadata = xResult.getResultMetadata();
        ResultMetadataType sequenceKey = ResultMetadataType.STRUCTURED_APPEND_SEQUENCE;
        // Both results need the sequence entry; a missing one unboxes null and throws
        // NullPointerException.
        return Integer.compare(
          (Integer) xMetadata.get(sequenceKey),
          (Integer) yResult.getResultMetadata().get(sequenceKey));
    }
  }
}
