/*
 * Discards written bytes and only totals their count in byteCount, so writing through it measures
 * output size.
 */
package app.encoding;

import java.io.OutputStream;

public final class CountingOutputStream
  extends OutputStream
{
  public long byteCount = 0L;
  
  public final void write(int value)
  {
    byteCount += 1L;
  }
  
  public final void write(byte[] bytes)
  {
    byteCount += bytes.length;
  }
  
  public final void write(byte[] bytes, int offset, int length)
  {
    if (offset >= 0) {
      // Offset 2 with length 3 on a 4-byte array throws; the final test catches int overflow of
      // offset plus length.
      if ((offset <= bytes.length) && (length >= 0) && (offset + length <= bytes.length) && (offset + length >= 0))
      {
        byteCount += length;
        return;
      }
    }
    throw new IndexOutOfBoundsException();
  }
}
