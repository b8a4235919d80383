/*
 * Encodes text into a BitMatrix for any of thirteen barcode formats. Each call creates a new
 * writer for the requested format and passes all arguments through to it unchanged. Most writers
 * come from ZXing, while QR code, PDF417 and Data Matrix use writers from other packages. A format
 * with no case throws IllegalArgumentException.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;

import app.barcode.DataMatrixWriter;
import app.barcode.pdf417.Pdf417Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import qrcode.QrCodeWriter;

import java.util.Map;

/**
 * Encodes barcodes by delegating to the writer for the requested format.
 */
public final class MultiFormatWriter implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
    // Typed as the ZXing Writer, so writers from ZXing and from the other packages fit the same
    // variable.
    com.google.zxing.Writer writer;
    switch (format) {
      case EAN_8:
        writer = new EAN8Writer();
        break;
      case EAN_13:
        writer = new EAN13Writer();
        break;
      case UPC_A:
        writer = new UPCAWriter();
        break;
      case UPC_E:
        writer = new UPCEWriter();
        break;
      case QR_CODE:
        writer = new QrCodeWriter();
        break;
      case CODE_39:
        writer = new Code39Writer();
        break;
      case CODE_93:
        writer = new Code93Writer();
        break;
      case CODE_128:
        writer = new Code128Writer();
        break;
      case ITF:
        writer = new ITFWriter();
        break;
      case PDF_417:
        writer = new Pdf417Writer();
        break;
      case CODABAR:
        writer = new CodaBarWriter();
        break;
      case DATA_MATRIX:
        writer = new DataMatrixWriter();
        break;
      case AZTEC:
        writer = new AztecWriter();
        break;
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    // Width, height and hints reach the chosen writer as given. The four-argument encode in Writer
    // passes a null hints map.
    return writer.encode(contents, format, width, height, hints);
  }

}
