package codec.path;

import app.bits.BitArray;

/**
 * Writes byteCount input bytes from start as a binary shift: a 5-bit shift code and a length
 * before the first byte, and again before byte 31 when the run has at most 62 bytes.
 */
final class LiteralOp extends PathOp {
    private final int start;
    private final int byteCount;

    LiteralOp(PathOp prev, int start, int byteCount) {
        super(prev);
        this.start = start;
        this.byteCount = byteCount;
    }

    @Override
    void writeTo(BitArray bitArray, byte[] input) {
        // For example, 40 bytes: shift 31 and length 31, then 31 bytes, then shift 31 and length
        // 9, then 9 bytes. For 100 bytes: shift 31, 69 in 16 bits, then all 100 bytes.
        for (int i = 0; i < byteCount; i++) {
            if (i == 0 || (i == 31 && byteCount <= 62)) {
                bitArray.appendBits(31, 5);
                if (byteCount > 62) {
                    // Long runs carry their length once, in 16 bits.
                    bitArray.appendBits(byteCount - 31, 16);
                } else if (i == 0) {
                    bitArray.appendBits(Math.min(byteCount, 31), 5);
                } else {
                    bitArray.appendBits(byteCount - 31, 5);
                }
            }
            // Each byte is written in 8 bits.
            bitArray.appendBits(input[start + i], 8);
        }
    }
}
