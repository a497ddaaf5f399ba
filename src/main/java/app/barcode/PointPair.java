package app.barcode;

import com.google.zxing.ResultPoint;

/**
 * Two result points together with a rank used for ordering.
 */
public final class PointPair {
  public final ResultPoint first;
  public final ResultPoint second;
  public final int rank;

  public PointPair(ResultPoint first, ResultPoint second, int rank) {
    this.first = first;
    this.second = second;
    this.rank = rank;
  }

  @Override
  public String toString() {
    // Prints as first/second/rank, for example "a/b/3".
    return first + "/" + second + '/' + rank;
  }

}
