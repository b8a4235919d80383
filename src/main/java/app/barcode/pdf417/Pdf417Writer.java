/*
 * Renders a string as a PDF417 barcode in a BitMatrix. encode checks the format and applies
 * optional hints to a ZXing PDF417 encoder. encodeMatrix generates the symbol, turns it a
 * quarter-turn when its orientation disagrees with the requested size, and picks the largest whole
 * scale that fits. buildSymbol then copies the grid into a BitMatrix framed by the margin.
 */
package app.barcode.pdf417;

import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import java.nio.charset.Charset;
import java.util.Map;

import barcode.Writer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

public final class Pdf417Writer implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                          Map<EncodeHintType,?> hints) throws WriterException {
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }
    PDF417 encoder = new PDF417();
    int margin = 30;
    int errorCorrectionLevel = 2;
    // Hint values go through toString(), so typed values and strings both work. Boolean.valueOf
    // treats anything but "true" (in any case) as false, while an unknown Compaction name, a
    // non-numeric margin or level, or an unknown charset name throws.
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(
            hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        // This hint must hold a Dimensions object, or the cast throws ClassCastException.
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
            dimensions.getMaxRows(), dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }
    return encodeMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

  private static BitMatrix encodeMatrix(PDF417 encoder, String contents,
                                        int errorCorrectionLevel,
                                        int width,
                                        int height, int margin) throws WriterException {
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);
    byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);

    // > and < bind tighter than ^, so this rotates when exactly one of target and grid is taller
    // than wide. For example, a 100×40 grid (columns×rows) for a 200×400 target becomes 40×100.
    boolean rotateMatrix = height > width ^ originalScale[0].length < originalScale.length;
    if (rotateMatrix) {
      originalScale = rotateMatrix(originalScale);
    }

    int scaleX = width / originalScale[0].length;
    int scaleY = height / originalScale.length;

    // Continuing the example, scaleX = 200/40 = 5 and scaleY = 400/100 = 4, so scale = 4.
    int scale = Math.min(scaleX, scaleY);

    // At scale 0 or 1 the baseline grid is used unchanged, so a target smaller than the symbol
    // yields a larger output.
    if (scale > 1) {
      // Keeps the baseline's 1:4 ratio; the example gives 400×160, which is rotated to 160×400.
      byte[][] scaled = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale << 2);
      if (rotateMatrix) {
        scaled = rotateMatrix(scaled);
      }

      return buildSymbol(scaled, margin);
    }
    return buildSymbol(originalScale, margin);
  }

  private static BitMatrix buildSymbol(byte[][] scaled, int margin) {
    // The margin is added outside the grid on every side, so with margin 30 the example becomes
    // 220×460.
    BitMatrix bitMatrix = new BitMatrix(scaled[0].length + (margin << 1), scaled.length + (margin << 1));
    bitMatrix.clear();
    // Row 0 lands at y = height - margin - 1 and the last row at y = margin, so rows are filled
    // bottom-up.
    for (int i = 0, y = bitMatrix.getHeight() - margin - 1; i < scaled.length; i++, y--) {
      byte[] scaledRow = scaled[i];
      for (int j = 0; j < scaled[0].length; j++) {
        if (scaledRow[j] == 1) {
          bitMatrix.set(j + margin, y);
        }
      }
    }
    return bitMatrix;
  }

  private static byte[][] rotateMatrix(byte[][] matrix) {
    // Cell (i, j) moves to (j, rows - 1 - i), a clockwise quarter turn with the dimensions
    // swapped.
    byte[][] rotated = new byte[matrix[0].length][matrix.length];
    for (int i = 0; i < matrix.length; i++) {
      int col = matrix.length - i - 1;
      for (int j = 0; j < matrix[0].length; j++) {
        rotated[j][col] = matrix[i][j];
      }
    }
    return rotated;
  }

}
