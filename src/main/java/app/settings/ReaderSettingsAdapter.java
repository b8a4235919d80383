/*
 * Shows each SettingSection as one RecyclerView row, using a chip cloud for option lists and a
 * seek bar for the five slider settings. getItemViewType picks the layout, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from the section. Chip taps update
 * the selection flags inside the shared SettingSection objects and save through
 * ReaderSettings.saveSettingItem, while slider drags save through ReaderSettings.saveSetting and
 * refresh the value label. Slider positions are read from ReaderSettings on every bind, while chip
 * rows show the selection flags held in the sections.
 */
package app.settings;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.norvolor.R;

import java.util.List;

public class ReaderSettingsAdapter extends RecyclerView.Adapter {
    private final static String TAG = "ReaderSettingsAdapter";
    private final Context context;
    /**
     * Shared with the caller rather than copied; chip taps change the selection flags of the
     * SettingItems inside it.
     */
    List<SettingSection> items;

    public ReaderSettingsAdapter(Context context, List<SettingSection> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds one chip row: a header title and the chip cloud that lists the section's items.
     */
    public class ChipViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public ChipCloud chipCloud;

        public ChipViewHolder(View v) {
            super(v);
            this.header = v.findViewById(R.id.textview_reader_setting_default_header_title);
            this.chipCloud = v.findViewById(R.id.chip_cloud_reader_setting_default);
        }
    }

    /**
     * Holds one slider row: a header, the seek bar and a label showing the current value.
     */
    public class SeekBarViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public SeekBar seekBar;
        public TextView valueText;

        public SeekBarViewHolder(View v) {
            super(v);
            this.header = v.findViewById(R.id.textview_reader_setting_seekbar_header_title);
            this.seekBar = v.findViewById(R.id.seekbar_reader_setting_seekbar_value);
            this.valueText = v.findViewById(R.id.textview_reader_setting_seekbar_value);
        }
    }

    /**
     * viewType comes from getItemViewType: 1 inflates the seek-bar layout, and any other value
     * inflates the chip layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View seekBarView = LayoutInflater.from(context).inflate(R.layout.view_item_reader_setting_seekbar, parent, false);
                return new SeekBarViewHolder(seekBarView);
            case 0:
            default:
                View chipView = LayoutInflater.from(context).inflate(R.layout.view_item_reader_setting_default, parent, false);
                return new ChipViewHolder(chipView);

        }

    }

    private void bindSeekBarItem(final ReaderSettingsAdapter.SeekBarViewHolder viewHolder, final SettingSection section) {
        viewHolder.header.setText(section.getTitle());

        // Types without a case below keep progress 0.
        int initialValue = 0;
        switch (section.getType()) {
            case ReaderSettings.AUTO_SCROLL_NEXT_PAGE_TIME_SETTING:
                initialValue = ReaderSettings.getAutoScrollNextPageTimeProgress(context);
                break;
            case ReaderSettings.AUTO_SCROLL_NEXT_VERTICAL_SETTING:
                initialValue = ReaderSettings.getAutoScrollVerticalProgress(context);
                break;
            case ReaderSettings.SPEECH_RATE_SETTING:
                initialValue = ReaderSettings.getRateProgress(context);
                break;
            case ReaderSettings.SPEECH_PITCH_SETTING:
                initialValue = ReaderSettings.getPitchProgress(context);
                break;
            case ReaderSettings.SPEECH_STOP_TIME_SETTING:
                initialValue = ReaderSettings.getStopTimeProgress(context);
                break;
        }
        viewHolder.seekBar.setProgress(initialValue);

        // The label shows seconds for page time and the stop time for stop time; rate, pitch and
        // vertical speed show the 0..100 progress itself, not the stored value.
        String text = String.valueOf(initialValue);
        if (section.getType() == ReaderSettings.AUTO_SCROLL_NEXT_PAGE_TIME_SETTING) {
            text = String.valueOf(ReaderSettings.secondsFromProgress(initialValue));
        } else if (section.getType() == ReaderSettings.SPEECH_STOP_TIME_SETTING) {
            text = String.valueOf(ReaderSettings.stopTimeFromProgress(initialValue));
        }
        viewHolder.valueText.setText(text);
        // Set after setProgress. Saving only when fromUser is true keeps programmatic setProgress
        // calls from writing preferences, including calls on a recycled holder that still carries
        // an earlier listener.
        viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Saves on every drag step, each with its own apply().
                    ReaderSettings.saveSetting(context, section.getType(), progress);
                    String valueText = String.valueOf(progress);
                    if (section.getType() == ReaderSettings.AUTO_SCROLL_NEXT_PAGE_TIME_SETTING) {
                        valueText = String.valueOf(ReaderSettings.secondsFromProgress(progress));
                    } else if (section.getType() == ReaderSettings.SPEECH_STOP_TIME_SETTING) {
                        valueText = String.valueOf(ReaderSettings.stopTimeFromProgress(progress));
                    }
                    viewHolder.valueText.setText(valueText);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SettingSection section = items.get(position);

        if (holder instanceof ChipViewHolder) {
            final ChipViewHolder chipViewHolder = (ChipViewHolder)holder;
            chipViewHolder.header.setText(section.getTitle());

            // Holders are recycled, so chips from an earlier section are cleared before this
            // section's chips are added.
            chipViewHolder.chipCloud.removeAllViews();
            // Replaced on every bind so the callbacks capture this row's section.
            chipViewHolder.chipCloud.setChipListener(new ChipListener() {
                @Override
                public void chipSelected(int index) {
                    Log.d(TAG, "selected: " + String.valueOf(index));

                    // Clearing all flags first keeps at most one selected item per section before
                    // the tapped one is marked and saved. Chip index equals item index because the
                    // chips are added in item order below.
                    section.clearSelections();
                    SettingItem item  = section.getItems().get(index);
                    item.setSelected(true);
                    ReaderSettings.saveSettingItem(context, section.getType(), item);
                }

                @Override
                public void chipDeselected(int index) {
                    Log.d(TAG, "deselected: " + String.valueOf(index));
                    // Only the in-memory flag changes; deselection writes nothing to preferences.
                    section.getItems().get(index).setSelected(false);
                }
            });

            List<SettingItem> items = section.getItems();
            for (SettingItem item: items) {
                chipViewHolder.chipCloud.addChip(item.getTitle());
                if (item.isSelected()) {
                    // Preselects the chip whose item matched the stored value when
                    // getSettingSections built the list.
                    chipViewHolder.chipCloud.setSelectedChip(section.getItems().indexOf(item));
                }
            }
        } else if (holder instanceof SeekBarViewHolder) {
            bindSeekBarItem((SeekBarViewHolder)holder, section);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Must agree with onCreateViewHolder: the five slider types return 1, and every other type, or
     * a null section, returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        SettingSection section = items.get(position);

        if (section == null) {
            return 0;
        }

        switch (section.getType()) {
            case ReaderSettings.AUTO_SCROLL_NEXT_PAGE_TIME_SETTING:
            case ReaderSettings.AUTO_SCROLL_NEXT_VERTICAL_SETTING:
            case ReaderSettings.SPEECH_RATE_SETTING:
            case ReaderSettings.SPEECH_PITCH_SETTING:
            case ReaderSettings.SPEECH_STOP_TIME_SETTING:
                return 1;
            default:
                break;
        }
        return 0;
    }
}
