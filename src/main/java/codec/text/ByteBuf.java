/*
 * Fixed-capacity byte array paired with a mutable position that starts at zero.
 */
package codec.text;

public final class ByteBuf {
  public final byte[] data;
  public int position;
  public ByteBuf(int capacity) {
    this.data = new byte[capacity];
  }
}
