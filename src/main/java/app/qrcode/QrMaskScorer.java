/*
 * Computes penalty scores for a grid of 0 and 1 cells: long runs, 2 by 2 blocks, 1,0,1,1,1,0,1
 * patterns with clear sides, and imbalance between ones and zeros. Each is a separate static
 * method reading the grid directly, and the class holds no state. isMasked says, for each of eight
 * patterns, whether the cell at (i, j) is selected.
 */
package app.qrcode;

abstract class QrMaskScorer {

    static int scoreRuns(BitMatrix matrix) {
        return scoreRunsAlong(matrix, true) + scoreRunsAlong(matrix, false);
    }

    /**
     * Scans every row when computeHorizontalSum is true, otherwise every column; a run of five or
     * more equal values scores its length minus two, so a row 1,1,1,1,1,1,0 gives 6 - 2 = 4.
     */
    private static int scoreRunsAlong(BitMatrix matrix, boolean computeHorizontalSum) {
        int range1 = computeHorizontalSum ? matrix.getHeight() : matrix.getWidth();
        int range2 = computeHorizontalSum ? matrix.getWidth() : matrix.getHeight();
        int score = 0;
        byte[][] grid = matrix.getGrid();
        for (int i = 0; i < range1; i++) {
            // Starts at -1 so the first cell opens a run of length 1 whenever cells hold 0 or 1.
            byte previousValue = (byte) -1;
            int currentRunLength = 0;
            for (int j = 0; j < range2; j++) {
                byte value = computeHorizontalSum ? grid[i][j] : grid[j][i];
                if (value == previousValue) {
                    currentRunLength++;
                } else {
                    if (currentRunLength >= 5) {
                        currentRunLength -= 2;
                        score += currentRunLength;
                    }
                    currentRunLength = 1;
                    previousValue = value;
                }
            }
            // A run that reaches the end of the line has no following change, so it is scored
            // here.
            if (currentRunLength >= 5) {
                score += currentRunLength - 2;
            }
        }
        return score;
    }

    /**
     * Counts each 2 by 2 square whose four cells are equal, counting overlaps separately, then
     * multiplies by 3; a 3 by 3 region of one value holds four such squares and scores 12.
     */
    static int scoreBlocks(BitMatrix matrix) {
        byte[][] grid = matrix.getGrid();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int score = 0;
        for (int i = 0; i < height - 1; i++) {
            byte targetValue;
            byte value;
            byte[] rowBlock = grid[i];
            for (int j = 0; j < width - 1; j++) {
                value = rowBlock[j];
                targetValue = rowBlock[j + 1];
                if (value == targetValue) {
                    byte[] nextRowBlock = grid[i + 1];
                    if (value == nextRowBlock[j]) {
                        targetValue = nextRowBlock[j + 1];
                    } else {
                        continue;
                    }
                    if (value == targetValue) {
                        score++;
                    }
                }
            }
        }
        return score * 3;
    }

    /**
     * Adds 40 for each place where 1,0,1,1,1,0,1 starts along a row or down a column with four
     * cells free of 1 on at least one side; both directions are tested from every cell.
     */
    static int scoreFinderPatterns(BitMatrix matrix) {
        byte[][] grid = matrix.getGrid();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int score = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                byte[] currentRow = grid[row];
                // The bound test comes first so short-circuiting keeps col + 6 inside the row.
                if (col + 6 < width
                        && currentRow[col] == (byte) 1
                        && currentRow[col + 1] == (byte) 0
                        && currentRow[col + 2] == (byte) 1
                        && currentRow[col + 3] == (byte) 1
                        && currentRow[col + 4] == (byte) 1
                        && currentRow[col + 5] == (byte) 0
                        && currentRow[col + 6] == (byte) 1
                        && (isRangeClear(currentRow, col - 4, col)
                        || isRangeClear(currentRow, col + 7, col + 11))) {
                    score += 40;
                }
                if (row + 6 < height
                        && grid[row][col] == (byte) 1
                        && grid[row + 1][col] == (byte) 0
                        && grid[row + 2][col] == (byte) 1
                        && grid[row + 3][col] == (byte) 1
                        && grid[row + 4][col] == (byte) 1
                        && grid[row + 5][col] == (byte) 0
                        && grid[row + 6][col] == (byte) 1
                        && (isColumnRangeClear(grid, col, row - 4, row)
                        || isColumnRangeClear(grid, col, row + 7, row + 11))) {
                    score += 40;
                }
            }
        }
        return score;
    }

    /**
     * Checks cells from start up to end, exclusive, after clipping to the row, and any value but 1
     * counts as clear; a pattern at col 0 gives the empty range -4 to 0, so it always passes.
     */
    private static boolean isRangeClear(byte[] row, int start, int end) {
        int realStart = Math.max(start, 0);
        int realEnd = Math.min(end, row.length);
        while (realStart < realEnd) {
            if (row[realStart] == (byte) 1) {
                return false;
            }
            realStart++;
        }
        return true;
    }

    private static boolean isColumnRangeClear(byte[][] grid, int columnIndex, int start, int end) {
        int realStart = Math.max(start, 0);
        int realEnd = Math.min(end, grid.length);
        while (realStart < realEnd) {
            if (grid[realStart][columnIndex] == (byte) 1) {
                return false;
            }
            realStart++;
        }
        return true;
    }

    static int scoreBalance(BitMatrix matrix) {
        int blackModules = 0;
        byte[][] grid = matrix.getGrid();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        for (int row = 0; row < height; row++) {
            byte[] rowData = grid[row];
            for (int col = 0; col < width; col++) {
                if (rowData[col] == (byte) 1) {
                    blackModules++;
                }
            }
        }
        // Example: 441 cells with 260 ones gives |520 - 441| = 79, then 790 / 441 = 1 in integer
        // division, times 10 = 10, so each step is five percent of deviation. A grid with no cells
        // makes the division throw ArithmeticException.
        int totalModules = matrix.getHeight() * matrix.getWidth();
        // Deviation of the dark share from one half, counted in whole steps and weighted by 10
        return Math.abs((blackModules << 1) - totalModules) * 10 / totalModules * 10;
    }

    /**
     * Pattern numbers outside 0 to 7 throw; for pattern 5 with i = 2 and j = 3, i * j = 6 is even
     * and divisible by 3, so the cell is selected.
     */
    static boolean isMasked(int maskPattern, int i, int j) {
        switch (maskPattern) {
            case 0:
                return ((i + j) & 1) == 0;
            case 1:
                return (j & 1) == 0;
            case 2:
                return i % 3 == 0;
            case 3:
                return (i + j) % 3 == 0;
            case 4:
                return (((j / 2) + (i / 3)) & 1) == 0;
            case 5:
                return ((i * j) & 1) + ((i * j) % 3) == 0;
            case 6:
                return ((((i * j) & 1) + ((i * j) % 3)) & 1) == 0;
            case 7:
                return ((((i * j) % 3) + ((i + j) & 1)) & 1) == 0;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
    }
}
