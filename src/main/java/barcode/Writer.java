package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

/**
 * The base interface for barcode writers.
 */
public interface Writer extends com.google.zxing.Writer {

  /**
   * Encodes contents as a barcode of the given format.
   *
   * @param contents The contents to encode in the barcode
   * @param format The barcode format to generate
   * @param width The requested width
   * @param height The requested height
   * @param hints Additional parameters to supply to the encoder
   * @return {@link BitMatrix} representing encoded barcode image
   */
  public BitMatrix encode(String contents,
                          BarcodeFormat format,
                          int width,
                          int height,
                          Map<EncodeHintType, ?> hints) throws WriterException;

  /**
   * Encodes contents with no hints.
   */
  @Override
  default BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }
}
