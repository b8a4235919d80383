/*
 * Encodes text with QrCodeWriter using error-correction and margin hints and reads it back with
 * ZXing's QRCodeReader through ImageReading to check the text and the level. It also checks that
 * empty contents are rejected.
 */
package qrcode;

import static org.junit.Assert.assertEquals;

import barcode.ImageReading;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class QrCodeWriterTest {

    @Test
    public void errorCorrectionAndMarginHints() throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, "H");
        hints.put(EncodeHintType.MARGIN, 1);
        // A width and height of 0 leave the matrix unscaled, one pixel per module, so the margin
        // can be measured in modules.
        BitMatrix image = new QrCodeWriter().encode("Chuong 1", BarcodeFormat.QR_CODE, 0, 0, hints);

        // Unscaled: the first finder pattern starts right after the one-module margin.
        int[] symbol = image.getEnclosingRectangle();
        assertEquals(1, symbol[0]);
        assertEquals(1, symbol[1]);
        // getEnclosingRectangle gives left, top, width and height; a one-module margin on each
        // side makes the width the total minus 2, so a 21-module symbol in a 23-wide matrix gives
        // 21.
        assertEquals(image.getWidth() - 2, symbol[2]);
        // PURE_BARCODE tells the reader that the image is only the code, so it reads modules
        // directly instead of detecting a code within a photo.
        Result result = ImageReading.read(new QRCodeReader(), image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
        assertEquals("Chuong 1", result.getText());
        assertEquals("H", result.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesEmptyContents() throws Exception {
        // Empty text must be rejected even with a valid size and no hints.
        new QrCodeWriter().encode("", BarcodeFormat.QR_CODE, 100, 100, null);
    }
}
