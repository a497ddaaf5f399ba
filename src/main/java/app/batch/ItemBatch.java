/*
 * Holds a final count and a one- or two-element array of items chosen by the constructor used.
 */
package app.batch;

public final class ItemBatch {

  public final int         count;
  public final BatchItem[] items; // 1 or 2 items

  // Single-item batch
  public ItemBatch(int count, BatchItem item) {
    this.count  = count;
    this.items  = new BatchItem[]{item};
  }

  // Two-item batch
  public ItemBatch(BatchItem a, BatchItem b) {
    // The count is fixed here rather than passed in, unlike the single-item constructor.
    this.count  = 62;
    this.items  = new BatchItem[]{a, b};
  }
}
