/*
 * Turns a text string into a Data Matrix barcode as a BitMatrix of the requested pixel size.
 * encode checks its arguments and reads the optional shape and size hints. It then runs the
 * library steps in order: high-level encoding, symbol size lookup, error-correction codewords and
 * module placement. encodeMatrix wraps each data region of the placed bits with its finder and
 * clock edges in a ByteMatrix. renderMatrix scales that matrix by a whole-number factor and
 * centres it in the output.
 */
package app.barcode;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.datamatrix.encoder.DefaultPlacement;
import com.google.zxing.datamatrix.encoder.ErrorCorrection;
import com.google.zxing.datamatrix.encoder.HighLevelEncoder;
import com.google.zxing.datamatrix.encoder.SymbolInfo;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import java.util.Map;

import barcode.Writer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Dimension;
import com.google.zxing.EncodeHintType;

/**
 * Produces a DataMatrix symbol only.
 */
public final class DataMatrixWriter implements Writer {

    /**
     * Scales each module to a square of side multiple and centres the symbol. The output is never
     * smaller than the symbol itself, so every module keeps at least one pixel.
     */
    private static BitMatrix renderMatrix(ByteMatrix matrix, int width, int height) {
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        int outputWidth = Math.max(width, matrixWidth);
        int outputHeight = Math.max(height, matrixHeight);

        // Taking the smaller of the two ratios keeps modules square. Example: a 10x10 symbol in a
        // 100x80 request gives multiple = min(10, 8) = 8, leftPadding = (100 - 80) / 2 = 10 and
        // topPadding = 0.
        int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output;

        // remove padding if requested width or height is too small
        if (height < matrixHeight || width < matrixWidth) {
            leftPadding = 0;
            topPadding = 0;
            // A request smaller than the symbol in either axis yields an unpadded bitmap of
            // exactly the symbol size. Here outputWidth and outputHeight have been raised to the
            // symbol size, so multiple is 1 whenever both axes are too small.
            output = new BitMatrix(matrixWidth, matrixHeight);
        } else {
            output = new BitMatrix(width, height);
        }

        output.clear();
        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the bytematrix
            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (matrix.get(inputX, inputY) == 1) {
                    // Only modules stored as 1 are painted, each as a multiple-by-multiple block
                    // starting at the padded offset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    /**
     * Encode the given symbol info to a bit matrix.
     *
     * @param placement  The DataMatrix placement.
     * @param symbolInfo The symbol info to encode.
     * @param width      The min width of the bitmap.
     * @param height     The min height of the bitmap.
     * @return The bit matrix of the DataMatrix.
     */
    private static BitMatrix encodeMatrix(DefaultPlacement placement, SymbolInfo symbolInfo,
                                          int width, int height) {
        // These are the sizes of the data-only grid used by the placement. getSymbolWidth and
        // getSymbolHeight size the full matrix, which also holds the region borders.
        int symbolWidth = symbolInfo.getSymbolDataWidth();
        int symbolHeight = symbolInfo.getSymbolDataHeight();

        ByteMatrix matrix = new ByteMatrix(symbolInfo.getSymbolWidth(), symbolInfo.getSymbolHeight());

        for (int row = 0, dy = 0; row < symbolHeight; row++) {
            // At the start of each data region row band, a full-width top edge of alternating
            // modules is written, dark on even columns.
            if (row % symbolInfo.matrixHeight == 0) {
                for (int column = 0, dx = 0; column < symbolInfo.getSymbolWidth(); column++) {
                    matrix.set(dx, dy, column % 2 == 0);
                    dx++;
                }
                dy++;
            }

            for (int column = 0, dx = 0; column < symbolWidth; column++) {
                // Each region begins its row with a solid dark left edge. Example: with
                // matrixWidth 8 and a data width of 8, one row writes 1 + 8 + 1 = 10 modules.
                if (column % symbolInfo.matrixWidth == 0) {
                    matrix.set(dx, dy, true);
                    dx++;
                }
                matrix.set(dx, dy, placement.getBit(column, row));
                dx++;
                if (column % symbolInfo.matrixWidth == symbolInfo.matrixWidth - 1) {
                    // The right edge of each region alternates by row, dark on even rows, forming
                    // the vertical clock track.
                    matrix.set(dx, dy, row % 2 == 0);
                    dx++;
                }
            }
            dy++;
            // After a region's last data row comes a solid dark bottom edge across the full width,
            // closing that band.
            if (row % symbolInfo.matrixHeight == symbolInfo.matrixHeight - 1) {
                for (int column = 0, dx = 0; column < symbolInfo.getSymbolWidth(); column++) {
                    matrix.set(dx, dy, true);
                    dx++;
                }
                dy++;
            }
        }

        return renderMatrix(matrix, width, height);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map hints) {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.DATA_MATRIX) {
            throw new IllegalArgumentException("Can only encode DATA_MATRIX, but got " + format);
        }

        // Zero is allowed and, through renderMatrix, produces a bitmap at the symbol's natural
        // size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions can't be negative: " + width + 'x' + height);
        }

        // Try to get force shape & min / max size
        SymbolShapeHint shape = SymbolShapeHint.FORCE_NONE;
        Dimension minSize = null;
        Dimension maxSize = null;
        if (hints != null) {
            SymbolShapeHint requestedShape
                    = (SymbolShapeHint)hints.get(EncodeHintType.DATA_MATRIX_SHAPE);
            if (requestedShape != null) {
                shape = requestedShape;
            }
            minSize = (Dimension) hints.get(EncodeHintType.MIN_SIZE);
            maxSize = (Dimension) hints.get(EncodeHintType.MAX_SIZE);
        }

        // 1. step: Data encodation
        String encoded = HighLevelEncoder.encodeHighLevel(contents, shape, minSize, maxSize);

        // The symbol is chosen from the encoded codeword count together with the same shape and
        // size limits. Passing true asks the lookup to fail rather than return no symbol when
        // nothing fits.
        SymbolInfo symbolInfo = SymbolInfo.lookup(encoded.length(), shape, minSize, maxSize, true);

        // 2. step: ECC generation
        String codewords = ErrorCorrection.encodeECC200(encoded, symbolInfo);

        // 3. step: Module placement in Matrix
        DefaultPlacement placement = new DefaultPlacement(codewords, symbolInfo.getSymbolDataWidth(),
                                                        symbolInfo.getSymbolDataHeight());
        // place() must run before encodeMatrix, because encodeMatrix reads the placed bits through
        // getBit.
        placement.place();

        // 4. step: low-level encoding
        return encodeMatrix(placement, symbolInfo, width, height);
    }
}
