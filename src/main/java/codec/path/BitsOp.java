package codec.path;

import app.bits.BitArray;

/**
 * Writes one value in a fixed number of bits.
 */
final class BitsOp extends PathOp {
    private final int value;
    private final int bitCount;

    BitsOp(PathOp prev, int value, int bitCount) {
        super(prev);
        this.value = value;
        this.bitCount = bitCount;
    }

    /**
     * The input is not read here. The bits come only from the op's own fields.
     */
    @Override
    void writeTo(BitArray bitArray, byte[] input) {
        bitArray.appendBits(this.value, this.bitCount);
    }
}
