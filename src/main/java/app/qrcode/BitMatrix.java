/*
 * Grid of byte cells, normally 0 or 1, that callers fill and read by column and row; toString
 * renders it as text for inspection.
 */
package app.qrcode;

import java.util.Arrays;

public final class BitMatrix {

    /**
     * Indexed [row][column], the reverse of the (column, row) order the accessors take.
     */
    private final byte[][] grid;
    private final int width;
    private final int height;

    public BitMatrix(int _width, int _height) {
        this.grid = new byte[_height][_width];
        this.width = _width;
        this.height = _height;
    }

    public void fill(byte byteValue) {
        for (byte[] row : this.grid) {
            Arrays.fill(row, byteValue);
        }
    }

    public byte get(int columnIndex, int rowIndex) {
        return this.grid[rowIndex][columnIndex];
    }

    /**
     * Returns the internal array itself, so writes through it change this matrix.
     */
    public byte[][] getGrid() {
        return this.grid;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void set(int columnIndex, int rowIndex, int value) {
        this.grid[rowIndex][columnIndex] = (byte) value;
    }

    public void setBit(int columnIndex, int rowIndex, boolean bit) {
        this.grid[rowIndex][columnIndex] = (byte) (bit ? 1 : 0);
    }

    @Override
    public String toString() {
        byte[] row;
        StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int i = 0; i < this.height; i++) {
            row = this.grid[i];
            for (int i2 = 0; i2 < this.width; i2++) {
                byte b = row[i2];
                if (b == 0) {
                    sb.append(" 0");
                } else if (b != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
