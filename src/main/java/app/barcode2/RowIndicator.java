/*
 * Decodes one row-indicator column of a PDF417 code. For each codeword, the value modulo 30
 * carries one of three metadata fields, chosen by its row number modulo 3 and shifted by 2 for a
 * right column. decodeRowIndicator gathers candidates for the column count, the row-count upper
 * and lower parts and the error-correction level. It builds BarcodeMetadata from the first entry
 * each BarcodeValue returns. adjustCodewords then nulls every codeword that disagrees with that
 * metadata. adjustCodewords reads the rowNumber values set by the decode pass, so it has to run
 * after that pass.
 */
package app.barcode2;

import com.google.android.gms.iid.i_2;
import com.google.zxing.pdf417.PDF417Common;

public final class RowIndicator extends i_2 {

  /**
   * True for the left column; a right column shifts each row's field selector by 2.
   */
  public final boolean isLeft;
  
  /**
   * 行指示符构造函数。
   *
   * @param boundingBox 行指示符列的边界框
   * @param isLeft {@code true}，如果行指示符在左侧；否则为假
   */  
  public RowIndicator(BoundingBox boundingBox, boolean isLeft) {
    super(boundingBox);
    this.isLeft = isLeft;
  }

  @Override
  public String toString() {
    return "IsLeft: " + isLeft + '\n' + super.toString();
  }

  /**
   * 解码行指示符，得到列数、行数和错误修正级别。
   *
   * @return 行指示符信息，并删除不一致的行指示码；信息无效时为 null
   */
  public BarcodeMetadata decodeRowIndicator() {
    Codeword[] pattern = (Codeword[]) c;
    BarcodeValue columnCountValue = new BarcodeValue();
    BarcodeValue rowCount = new BarcodeValue();
    BarcodeValue rowCountLowerValue = new BarcodeValue();
    BarcodeValue ecLevelValue = new BarcodeValue();

    for (Codeword codeword : pattern) {
      if (codeword != null) {
        int rowIndicatorValue = codeword.value % 30;
        // Example: value 95 with bucket 6 gives row 3*3 + 2 = 11 and indicator value 5, and a left
        // column with 11 % 3 = 2 then takes column count 6.
        int codewordRowNumber = 3 * (codeword.value / 30) + codeword.bucket / 3;
        codeword.rowNumber = codewordRowNumber;

        // 右侧指示符的行号偏移 2
        switch (((isLeft ? 0 : 2) + codewordRowNumber) % 3) {
          case 0:
            // Case 0 carries the upper row count, so indicator value 5 gives 16.
            rowCount.setValue(rowIndicatorValue * 3 + 1);
            break;
          case 1:
            // Case 1 packs two fields into one value: 7 gives error-correction level 2 and
            // row-count remainder 1.
            ecLevelValue.setValue(rowIndicatorValue / 3);
            rowCountLowerValue.setValue(rowIndicatorValue % 3);
            break;
          case 2:
            columnCountValue.setValue(rowIndicatorValue + 1);
            break;
        }
      }
    }

    // A field with no candidate, a column count below 1, or a summed row count outside the PDF417
    // bounds rejects the column, and in that case no codeword is removed.
    if (columnCountValue.getValue().length == 0 ||
        rowCount.getValue().length == 0 ||
        rowCountLowerValue.getValue().length == 0 ||
        ecLevelValue.getValue().length == 0 ||
        columnCountValue.getValue()[0] < 1 ||
        rowCount.getValue()[0] + rowCountLowerValue.getValue()[0] < PDF417Common.MIN_ROWS_IN_BARCODE ||
        rowCount.getValue()[0] + rowCountLowerValue.getValue()[0] > PDF417Common.MAX_ROWS_IN_BARCODE) {
      return null;
    }

    BarcodeMetadata metadata = new BarcodeMetadata(columnCountValue.getValue()[0], rowCount.getValue()[0],
        rowCountLowerValue.getValue()[0], ecLevelValue.getValue()[0]);
    adjustCodewords(pattern, metadata);
    return metadata;
  }

  public void adjustCodewords(Codeword[] pattern, BarcodeMetadata metadata) {
    for (int i = 0; i < pattern.length; i++) {
      Codeword codeword = pattern[i];
      if (codeword != null) {
        int rowIndicatorValue = codeword.value % 30;
        int codewordRowNumber = codeword.rowNumber;
        // A codeword whose row number exceeds metadata.rowCount is dropped before any field check.
        if (codewordRowNumber > metadata.rowCount) {
          pattern[i] = null;
          continue;
        }

        switch (((isLeft ? 0 : 2) + codewordRowNumber) % 3) {
          case 0:
            // Each case derives its field exactly as the decode pass did and nulls the slot on a
            // mismatch, so only codewords that agree with the chosen metadata remain.
            if (rowIndicatorValue * 3 + 1 != metadata.rowCountUpperPart) {
              pattern[i] = null;
            }
            break;
          case 1:
            if (rowIndicatorValue / 3 != metadata.errorCorrectionLevel
                || rowIndicatorValue % 3 != metadata.rowCountLowerPart) {
              pattern[i] = null;
            }
            break;
          case 2:
            if (rowIndicatorValue + 1 != metadata.columnCount) {
              pattern[i] = null;
            }
            break;
        }
      }
    }
  }
}
