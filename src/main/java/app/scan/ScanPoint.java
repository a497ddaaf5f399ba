package app.scan;

import com.google.zxing.ResultPoint;

/** Integer point that converts to a ZXing result point. */
public final class ScanPoint {
  public final int x;
  public final int y;

  public ScanPoint(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /**
   * ResultPoint takes floats, so both ints are widened.
   */
  public final ResultPoint toResultPoint() {
      return new ResultPoint(x, y);
  }

  @Override
  public final String toString() {
    // For x 3 and y 7 this prints <3 7>.
    return "<" + x + " " + y + ">";
  }
}
