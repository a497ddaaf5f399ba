/*
 * Extends an RSS data character with the finder pattern it was read with and a public checksum
 * that stays 0 until assigned.
 */
package barcode;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class FinderDataCharacter extends DataCharacter {

  public final FinderPattern finderPattern;
  public int checksum;

  public FinderDataCharacter(int value, int checksumPortion, FinderPattern finderPattern) {
    super(value, checksumPortion);
    this.finderPattern = finderPattern;
  }

}
