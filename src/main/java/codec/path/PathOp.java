/*
 * Builds a backward-linked chain of encoding steps: each push returns a new op pointing at this
 * one, leaving the chain unchanged. ROOT has no predecessor and starts the chain used by
 * PathState.START.
 */
package codec.path;

import app.bits.BitArray;

abstract class PathOp {
    static final PathOp ROOT = new BitsOp(null, 0, 0);
    private final PathOp prev;

    PathOp(PathOp prev) {
        this.prev = prev;
    }

    final PathOp getPrev() {
        return this.prev;
    }

    final PathOp pushBits(int value, int bitCount) {
        return new BitsOp(this, value, bitCount);
    }

    final PathOp pushLiteral(int start, int byteCount) {
        return new LiteralOp(this, start, byteCount);
    }

    abstract void writeTo(BitArray bitArray, byte[] input);
}
