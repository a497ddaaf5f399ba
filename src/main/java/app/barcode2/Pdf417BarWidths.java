/*
 * Builds, once at class load, a table with one row per PDF417 symbol pattern, giving the width of
 * each of its eight bars and spaces as a fraction of PDF417Common.MODULES_IN_CODEWORD.
 */
package app.barcode2;

import com.google.zxing.pdf417.PDF417Common;

/**
 * 这个类保存了 Pdf417 编解码字中各条宽度的比例值。
 * 它们由 {@code PDF417Common.SYMBOL_TABLE} 中的编解码字计算而来。
 */
public abstract class Pdf417BarWidths {

    public static final float[][] barWidths = new float[PDF417Common.SYMBOL_TABLE.length][8];
    static {
        for (int i = 0; i < PDF417Common.SYMBOL_TABLE.length; i++) {
            int currentSymbol = PDF417Common.SYMBOL_TABLE[i];
            int currentBit = currentSymbol & 0x1;
            for (int j = 0; j < 8; j++) {
                float size = 0.0f;
                while ((currentSymbol & 0x1) == currentBit) {
                    size += 1.0f;
                    currentSymbol >>= 1;
                }
                currentBit = currentSymbol & 0x1;
                // Runs are read from the lowest bit upward, so the first run found goes into slot
                // 7 and the last into slot 0.
                barWidths[i][8 - j - 1] = size / (float) PDF417Common.MODULES_IN_CODEWORD;
            }
        }
    }
}
