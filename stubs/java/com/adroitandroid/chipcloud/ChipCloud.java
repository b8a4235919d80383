package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Stand-in for the chip cloud library's ChipCloud: a flowing group of chips, one per label added.
 * In SINGLE mode (the default) a tap selects a chip and deselects the one selected before, and a
 * tap on the selected chip deselects it; in MULTI mode each tap toggles its chip. The listener is
 * told of each change a tap makes; setSelectedChip selects without telling it.
 */
public class ChipCloud extends ChipGroup {

    public enum Mode {
        SINGLE,
        MULTI
    }

    private Mode mode = Mode.SINGLE;
    private ChipListener chipListener;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    public void addChip(String label) {
        Chip chip = new Chip(getContext());
        chip.setText(label);
        chip.setCheckable(true);
        chip.setOnClickListener(this::onChipClick);
        addView(chip);
    }

    public void addChips(String[] labels) {
        for (String label : labels) {
            addChip(label);
        }
    }

    public void setSelectedChip(int index) {
        if (mode == Mode.SINGLE) {
            deselectOthers(index, false);
        }
        ((Chip) getChildAt(index)).setChecked(true);
    }

    private void deselectOthers(int index, boolean tell) {
        for (int i = 0; i < getChildCount(); i++) {
            Chip chip = (Chip) getChildAt(i);
            if (i != index && chip.isChecked()) {
                chip.setChecked(false);
                if (tell && chipListener != null) {
                    chipListener.chipDeselected(i);
                }
            }
        }
    }

    /**
     * Runs after the click has toggled the chip.
     */
    private void onChipClick(View view) {
        int index = indexOfChild(view);
        boolean selected = ((Chip) view).isChecked();
        if (selected && mode == Mode.SINGLE) {
            deselectOthers(index, true);
        }
        if (chipListener != null) {
            if (selected) {
                chipListener.chipSelected(index);
            } else {
                chipListener.chipDeselected(index);
            }
        }
    }
}
