/*
 * Round-trips sample contents through MultiFormatWriter and ZXing's MultiFormatReader for each
 * listed format, and checks that an unlisted format is refused. Each format is encoded at 400 by
 * 200 and read back through ImageReading. It must come back with the same format and exactly the
 * same text.
 */
package barcode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class MultiFormatWriterTest {

    @Test
    public void encodesEachFormatItNames() throws Exception {
        // EnumMap iterates in enum order, so the formats are tried in the same order on every run.
        Map<BarcodeFormat, String> contents = new EnumMap<>(BarcodeFormat.class);
        contents.put(BarcodeFormat.EAN_8, "96385074");
        contents.put(BarcodeFormat.EAN_13, "5901234123457");
        contents.put(BarcodeFormat.UPC_A, "036000291452");
        contents.put(BarcodeFormat.UPC_E, "01234565");
        contents.put(BarcodeFormat.QR_CODE, "Chuong 1");
        contents.put(BarcodeFormat.CODE_39, "CHUONG 1");
        contents.put(BarcodeFormat.CODE_93, "CHUONG 1");
        contents.put(BarcodeFormat.CODE_128, "Chuong 1");
        contents.put(BarcodeFormat.ITF, "12345678");
        contents.put(BarcodeFormat.PDF_417, "Chuong 1");
        // The Codabar start and stop characters A and B are part of the expected text, which is
        // why the hints below ask the reader to return them.
        contents.put(BarcodeFormat.CODABAR, "A40156B");
        contents.put(BarcodeFormat.DATA_MATRIX, "Chuong 1");
        contents.put(BarcodeFormat.AZTEC, "Chuong 1");
        for (Map.Entry<BarcodeFormat, String> entry : contents.entrySet()) {
            BarcodeFormat format = entry.getKey();
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            // Limiting the reader to the one format keeps it from reading the image as another
            // format.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singleton(format));
            // TRY_HARDER makes the reader search the image more thoroughly.
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.RETURN_CODABAR_START_END, Boolean.TRUE);
            Result result = ImageReading.read(new MultiFormatReader(),
                    new MultiFormatWriter().encode(entry.getValue(), format, 400, 200, null), hints);
            assertEquals(format, result.getBarcodeFormat());
            assertEquals(entry.getValue(), result.getText());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesFormatItDoesNotName() throws Exception {
        // MAXICODE is not among the formats above and must raise IllegalArgumentException.
        new MultiFormatWriter().encode("Chuong 1", BarcodeFormat.MAXICODE, 100, 100, null);
    }
}
