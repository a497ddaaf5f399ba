/*
 * Turns text, raw bytes and decimal digit strings into chars that hold numeric code values.
 * encodeText maps each character to a value from 0 to 29 in one of four submodes, using the two
 * alphabets and their reverse indexes, then packs pairs of values into one code. encodeBytes turns
 * every six bytes into five base-900 codes, and appendBase900 converts runs of digits to base 900.
 * encodeText returns its final submode so the caller can pass it in for the next segment.
 */
package codec.text;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class TextCodec {
  public static final byte[] primaryAlphabet = {
      48, 49, 50, 51, 52, 53, 54, 55, 56, 57,     // 0-9
      38, 13, 9, 44, 58, 35, 45, 46, 36, 47, 43,  // & \r \t , : # - . $ / +
      37,                                         // %
      42, 61, 94, 0,                              // * = ^ (NUL)
      32, 0, 0, 0                                 // space (NUL NUL NUL)
  };
  public static final byte[] secondaryAlphabet = {
      59, 60, 62, 64, 91, 92, 93, 95, 96, 126,   // ; < > @ [ \ ] _ ` ~
      33,                                        // !
      13, 9, 44, 58,                             // \r \t , :
      10, 45, 46, 36, 47, 34, // \n - . $ / "
      124, 42, 40, 41, 63, 123, 125, 39, 0
  };

  /**
   * Reverse lookups from a 7-bit character to its position in each alphabet, filled in by the
   * static block; -1 means the character is absent.
   */
  public static final byte[] primaryIndex = new byte[128];
  public static final byte[] secondaryIndex = new byte[128];

  static {
    Arrays.fill(primaryIndex, (byte) -1);
    for (int i = 0; i < primaryAlphabet.length; i++) {
      byte value = primaryAlphabet[i];
      // Zero entries are skipped, so the NUL padding claims no slot; for example '0' (48) maps to
      // 0.
      if (value > 0) primaryIndex[value] = (byte) i;
    }
    Arrays.fill(secondaryIndex, (byte) -1);
    for (int i = 0; i < secondaryAlphabet.length; i++) {
      byte value = secondaryAlphabet[i];
      if (value > 0) secondaryIndex[value] = (byte) i;
    }
  }

  public static void encodeBytes(byte[] data, int length, int mode, StringBuilder sb) {
    // The marker comes first. A single-byte shift is used only for exactly one byte in mode 0;
    // otherwise a latch is chosen by whether length divides by six, so length 0 gets that latch
    // and nothing else.
    if (length == 1 && mode == 0) {
      sb.append('\u0391'); // single byte shift
    } else {
      if (length % 6 == 0) {
        sb.append('\u039C'); // latch for a multiple of six bytes
      } else {
        sb.append('\u0385'); // latch for any other length
      }
    }
    int dataUsed = 0;
    if (length >= 6) {
      char[] chars = new char[5];
      // Six bytes are 48 bits, which fit in a long and stay below 900^5, so five base-900 digits
      // always suffice. The & 255 stops negative bytes from sign-extending.
      while ((length - dataUsed) >= 6) {
        long t = 0;
        for (int i = 0; i < 6; i++) {
          t <<= 8;
          t += data[dataUsed + i] & 255;
        }
        for (int i = 0; i < 5; i++) {
          chars[i] = (char) (t % 900);
          t /= 900;
        }
        for (int i = chars.length - 1; i >= 0; i--) {
          sb.append(chars[i]);
        }
        dataUsed += 6;
      }
    }
    // Up to five leftover bytes are written one per char, each as 0–255. Seven bytes give the
    // latch, five codes and one raw char.
    for (int i = dataUsed; i < length; i++) {
      sb.append((char) (data[i] & 255));
    }
  }

  public static final Charset latin1 = StandardCharsets.ISO_8859_1;

  /**
   * Converts count digits of table starting at start, in chunks of at most 44 digits. The leading
   * 1 keeps leading zeros from being lost: "000" becomes 1000 = 1·900 + 100, appended as 1 then
   * 100. A non-digit throws NumberFormatException.
   */
  public static void appendBase900(StringBuilder dst, int start, int count, String table) {
    StringBuilder sb = new StringBuilder(count / 3 + 1);

    BigInteger l900 = BigInteger.valueOf(900);
    BigInteger value = BigInteger.valueOf(0);
    for (int i = 0; i < count; ) {
      sb.setLength(0);
      int len = Math.min(44, count - i);
      String part = "1" + table.substring(start + i, start + i + len);
      value = new BigInteger(part);

      do {
        sb.append((char) value.mod(l900).intValue());
        value = value.divide(l900);
      } while (!value.equals(BigInteger.ZERO));
      int idx = sb.length();
      while (--idx >= 0) {
        dst.append(sb.charAt(idx));
      }

      i += len;
    }
  }

  /**
   * count must be at least 1, because a character is read before idx is checked. Characters must
   * be below 128 to index the lookup tables.
   */
  public static int encodeText(CharSequence msgBuf, int startPos, int count, StringBuilder sb, int currentMode) {
    StringBuilder tmp = new StringBuilder(count);
    int c;
    int submode = currentMode;
    int idx = 0;
    while (true) {
      c = msgBuf.charAt(startPos + idx);
      // A latch changes submode and continues without advancing idx, so the same character is
      // retried in the new submode. A shift emits its marker and the value but keeps the submode.
      switch (submode) {
        case 1: // lower case
          if (isLowerOrSpace((char) c)) {
            if (c == ' ') {
              tmp.append((char) 26); // space
            } else {
              c -= 97;
              tmp.append((char) c);
            }
          } else if (isUpperOrSpace((char) c)) {
            tmp.append((char) 27);   // upper case shift
            c -= 65;
            tmp.append((char) c);
          } else if (primaryIndex[c] != -1) {
            tmp.append((char) 28); // ml
            submode = 2;
            continue;
          } else {
            tmp.append((char) 29); // ps
            tmp.append((char) secondaryIndex[c]);
          }
          break;

        // Any submode other than 0, 1 or 2 is punctuation. A character missing from the secondary
        // table latches back to upper case.
        default: // punctuation
          if (secondaryIndex[c] != -1) {
            tmp.append((char) secondaryIndex[c]);
          } else {
            tmp.append((char) 29);  // ul
            submode = 0;
            continue;
          }
          break;

        case 2: // mixed
          if (primaryIndex[c] != -1) {
            tmp.append((char) primaryIndex[c]);
          } else {
            if (isUpperOrSpace((char) c)) {
              tmp.append((char) 28); // ul
              submode = 0;
              continue;
            } else if (isLowerOrSpace((char) c)) {
              tmp.append((char) 27); // ll
              submode = 1;
              continue;
            } else {
              // If the next character is also punctuation, latching costs less than shifting for
              // each one.
              if (startPos + idx + 1 < count && secondaryIndex[msgBuf.charAt(startPos + idx + 1)] != -1) {
                tmp.append((char) 25); // pl
                submode = 3;
                continue;
              } else {
                tmp.append((char) 29); // ps
                tmp.append((char) secondaryIndex[c]);
              }
            }
          }
          break;

        case 0: // upper case
          if (isUpperOrSpace((char) c)) {
            if (c == ' ') {
              tmp.append((char) 26); // Space
            } else {
              c -= 65;
              tmp.append((char) c);
            }
          } else {
            if (isLowerOrSpace((char) c)) {
              tmp.append((char) 27); // ll
              submode = 1;
              continue;
            } else if (primaryIndex[c] != -1) {
              tmp.append((char) 28); // ml
              submode = 2;
              continue;
            } else {
              tmp.append((char) 29); // ps
              tmp.append((char) secondaryIndex[c]);
            }
          }
      }
      idx++;
      if (idx >= count) {
        break;
      }
    }

    c = 0;
    int len = tmp.length();
    // Values are packed two per code as first·30 + second; for example, "a" from upper case gives
    // 27 and 0, which pack to 810. An odd count is padded with 29.
    for (int i = 0; i < len; i++) {
      boolean b = i % 2 != 0;
      if (b) {
        c = (c * 30) + tmp.charAt(i);
        sb.append((char) c);
      } else {
        c = tmp.charAt(i);
      }
    }
    if (len %  2 != 0)
    {
      sb.append((char) ((c * 30) + 29));
    }
    return submode;
  }

  public static boolean isLowerOrSpace(char c) {
    return c == ' ' || (c >= 'a' && c <= 'z');
  }

  public static boolean isUpperOrSpace(char c) {
    return c == ' ' || c >= 'A' && c <= 'Z';
  }
}
