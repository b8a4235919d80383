package codec.path;

/**
 * Mode tables of the path search; modes are 0 upper, 1 lower, 2 digit, 3 mixed, 4 punct.
 */
final class ModeTables {

    /**
     * Names by mode number, which indexes both table dimensions. A SWITCH_TABLE entry holds a bit
     * count in its high 16 bits. For example, [1][0] is 9 bits: 30 in 5 bits, then 14 in 4 bits.
     */
    static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    /**
     * [from][to]: bits to switch << 16 | the switch codes, written in that many bits.
     */
    static final int[][] SWITCH_TABLE = {
        {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
        {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
            (14 << 16) + (14 << 10) + (29 << 5) + 30},
        {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
        {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30,
            (10 << 16) + (31 << 5) + 29, 0},
    };

    /**
     * [from][to]: the code that shifts one character into another mode, or -1 where there is none.
     */
    static final int[][] SHIFT_TABLE = {
        {-1, -1, -1, -1, 0, -1},
        {28, -1, -1, -1, 0, -1},
        {15, -1, -1, -1, 0, -1},
        {-1, -1, -1, -1, 0, -1},
        {-1, -1, -1, -1, -1, -1},
        {-1, -1, -1, -1, -1, -1},
    };

    /**
     * The class holds only static tables and is not instantiated.
     */
    private ModeTables() {
    }
}
