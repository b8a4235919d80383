/*
 * Encodes the same sixty digits twice with PDF417 hints that differ only in compaction, since the
 * map is reused and only that entry is overwritten. It then checks the relative sizes, the quiet
 * zone, the round trip and the error-correction level reported back.
 */
package app.barcode.pdf417;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import barcode.ImageReading;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Reader;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class Pdf417WriterTest {

    private static final String DIGITS = "012345678901234567890123456789012345678901234567890123456789";

    @Test
    public void compactionMarginAndErrorCorrectionHints() throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.PDF417_COMPACTION, "NUMERIC");
        hints.put(EncodeHintType.MARGIN, 10);
        hints.put(EncodeHintType.ERROR_CORRECTION, 5);
        BitMatrix numeric = new Pdf417Writer().encode(DIGITS, BarcodeFormat.PDF_417, 0, 0, hints);
        hints.put(EncodeHintType.PDF417_COMPACTION, "BYTE");
        BitMatrix bytes = new Pdf417Writer().encode(DIGITS, BarcodeFormat.PDF_417, 0, 0, hints);

        // Numeric compaction packs the digits into fewer codewords than byte compaction.
        assertTrue(numeric.getWidth() * numeric.getHeight() < bytes.getWidth() * bytes.getHeight());
        // getEnclosingRectangle gives left, top, width and height of the set modules. A symbol
        // starting at 10 and 10 therefore shows the margin of 10 on both the left and the top.
        int[] symbol = numeric.getEnclosingRectangle();
        assertEquals(10, symbol[0]);
        assertEquals(10, symbol[1]);
        Result result = ImageReading.read(new PDF417Reader(), numeric, null);
        assertEquals(DIGITS, result.getText());
        // The level comes back in the result metadata as the string 5, not a number.
        assertEquals("5", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }
}
