package com.adroitandroid.chipcloud;

/**
 * Stand-in for the chip cloud's ChipListener: told by index when a tap selects or deselects a chip.
 */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
