/*
 * Immutable search state for turning bytes into a bit stream. It carries the op chain so far, the
 * current mode, how many input bytes wait in an open literal run, and the bits spent. Each step
 * returns a new state, so candidate paths can share a common chain and be compared with
 * isCheaperThan. encode closes the open run and replays the chain into a BitArray.
 */
package codec.path;

import app.bits.BitArray;

import java.util.LinkedList;

final class PathState {
    static final PathState START = new PathState(PathOp.ROOT, 0, 0, 0);
    private final int length;
    private final int mode;
    private final PathOp ops;
    private final int bits;

    private PathState(PathOp ops, int mode, int length, int bits) {
        this.ops = ops;
        this.mode = mode;
        this.length = length;
        this.bits = bits;
    }

    PathState advance(int index) {
        PathOp ops = this.ops;
        int mode = this.mode;
        int bits = this.bits;
        if (mode == 4 || mode == 2) {
            // Table entries pack the bit count in the high 16 bits and the code in the low 16 bits.
            int transition = ModeTables.SWITCH_TABLE[mode][0];
            int transitionBits = transition >> 16;
            ops = ops.pushBits(65535 & transition, transitionBits);
            bits += transitionBits;
            mode = 0;
        }
        int length = this.length;
        // Cost of the new pending byte: 18 bits when it opens a run or is its 32nd byte, 9 for the
        // 63rd, and 8 otherwise. For example, three bytes from an empty run cost 18 + 8 + 8 = 34.
        int charBits = length == 0 || length == 31 ? 18 : length == 62 ? 9 : 8;
        PathState next = new PathState(ops, mode, length + 1, bits + charBits);
        // When the run reaches 2078 bytes it is closed at index + 1, just after the current byte.
        if (next.length == 2078) {
            next = next.flush(index + 1);
        }
        return next;
    }

    PathState flush(int end) {
        int pending = this.length;
        if (pending == 0) {
            return this;
        }
        // The run covers the last pending bytes before end: end 10 with 3 pending gives start 7,
        // count 3. Bits are unchanged because advance already counted them.
        return new PathState(this.ops.pushLiteral(end - pending, pending), this.mode, 0, this.bits);
    }

    int getLength() {
        return this.length;
    }

    int getBits() {
        return this.bits;
    }

    int getMode() {
        return this.mode;
    }

    boolean isCheaperThan(PathState pathState) {
        // Adds the switch into the other state's mode to this state's bits. It adds 10 more when
        // the other has an open run and this one has none or a longer one. Ties count as cheaper,
        // so 20 + 5 + 10 = 35 beats a state with 35 bits.
        int cost = this.bits + (ModeTables.SWITCH_TABLE[this.mode][pathState.mode] >> 16);
        int otherLength = pathState.length;
        if (otherLength > 0) {
            int ownLength = this.length;
            if (ownLength == 0 || ownLength > otherLength) {
                cost += 10;
            }
        }
        return cost <= pathState.bits;
    }

    PathState switchAndAppend(int targetMode, int value) {
        int bits = this.bits;
        PathOp ops = this.ops;
        int mode = this.mode;
        // A switch op is pushed only when targetMode differs from the current mode.
        if (targetMode != mode) {
            int transition = ModeTables.SWITCH_TABLE[mode][targetMode];
            int transitionBits = transition >> 16;
            ops = ops.pushBits(65535 & transition, transitionBits);
            bits += transitionBits;
        }
        // The value takes 4 bits in mode 2 and 5 bits otherwise; the new state has no
        // pending bytes.
        int valueBits = targetMode == 2 ? 4 : 5;
        return new PathState(ops.pushBits(value, valueBits), targetMode, 0, bits + valueBits);
    }

    PathState shiftAndAppend(int shiftMode, int value) {
        PathOp ops = this.ops;
        int mode = this.mode;
        // Pushes a shift code and then a 5-bit value; the mode does not change. Example: from
        // mode 2 this adds 4 + 5 = 9 bits.
        return new PathState(ops.pushBits(ModeTables.SHIFT_TABLE[mode][shiftMode], mode == 2 ? 4 : 5).pushBits(value, 5), this.mode, 0, bits + (this.mode == 2 ? 4 : 5) + 5);
    }

    BitArray encode(byte[] input) {
        PathState flush = flush(input.length);
        LinkedList<PathOp> path = new LinkedList<>();
        // Walking prev links yields the newest op first, so addFirst restores oldest-first order
        // for writing.
        for (PathOp op = flush.ops; op != null; op = op.getPrev()) {
            path.addFirst(op);
        }
        BitArray out = new BitArray();
        for (PathOp op : path) {
            op.writeTo(out, input);
        }
        return out;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d", ModeTables.MODE_NAMES[this.mode], bits, length);
    }
}
