/*
 * Turns a BitMatrix into an RGB image and decodes it with a given ZXing reader, so tests can check
 * that an encoded barcode reads back.
 */
package barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Reads a written barcode image back with one of ZXing's readers.
 */
public final class ImageReading {

    private ImageReading() {
    }

    public static Result read(Reader reader, BitMatrix image, Map<DecodeHintType, ?> hints)
            throws ReaderException {
        int width = image.getWidth();
        int[] pixels = new int[width * image.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i is column i % width and row i / width, e.g. for width
            // 400 index 401 is (1, 1); a set bit becomes opaque black, a clear one opaque white.
            pixels[i] = image.get(i % width, i / width) ? 0xFF000000 : 0xFFFFFFFF;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(width, image.getHeight(), pixels);
        // HybridBinarizer turns the luminance back into black and white before the reader decodes
        // it with the given hints.
        return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
    }
}
