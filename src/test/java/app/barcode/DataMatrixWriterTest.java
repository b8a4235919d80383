/*
 * Checks that the app's DataMatrixWriter honours the shape hint. Without hints the text gives a
 * square symbol, and with FORCE_RECTANGLE it gives one wider than tall. The rectangular symbol
 * must still decode back to the same text with ZXing's Data Matrix reader.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import barcode.ImageReading;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.Collections;

import org.junit.Test;

public class DataMatrixWriterTest {

    @Test
    public void shapeHintGivesRectangularSymbol() throws Exception {
        BitMatrix square = new DataMatrixWriter().encode("Chuong 1", BarcodeFormat.DATA_MATRIX, 0, 0, null);
        BitMatrix rectangle = new DataMatrixWriter().encode("Chuong 1", BarcodeFormat.DATA_MATRIX, 0, 0,
                Collections.singletonMap(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE));

        assertEquals(square.getWidth(), square.getHeight());
        assertTrue(rectangle.getWidth() > rectangle.getHeight());
        // PURE_BARCODE tells the reader the matrix holds only the symbol, with no surrounding
        // image to search.
        assertEquals("Chuong 1", ImageReading.read(new DataMatrixReader(), rectangle,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }
}
