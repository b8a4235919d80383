package barcode;

import app.bits.BitMatrix;

import java.util.Map;

/**
 * The base interface for barcode writers.
 */
public interface Writer {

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
                          Map hints) throws WriterException;
}
