package com.adroitandroid.chipcloud;

/**
 * Stand-in for the chip cloud's ChipListener: told by index when a tap selects or deselects a chip.
 */
public interface ChipListener {
    /**
     * chipSelected.
     */
    void a(int index);

    /**
     * chipDeselected.
     */
    void b(int index);
}
