/*
 * Wraps the chapter reader's bottom toolbar layout, which holds back, forward, reader-setting,
 * chapter-list, auto-scroll and speech buttons plus a vertical seek bar. The constructor inflates
 * the layout into this LinearLayout and looks up each child once, and every other method relies on
 * those lookups having succeeded. Callers drive it from outside. They attach click and seek
 * listeners, switch single buttons on or off, move the seek bar, and swap the auto-scroll icon
 * between play and pause to match playback.
 */
package com.norvolor.chapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.norvolor.R;
import com.norvolor.ui.VerticalSeekBar;

public class ChapterDetailToolbarView extends LinearLayout {

    private ImageView backImageView;
    private ImageView forwardImageView;
    private ImageView readerSettingImageView;
    private ImageView chapterListImageView;
    private VerticalSeekBar seekBar;
    private ImageView autoScrollImageView;
    private ImageView speechImageView;

    public ChapterDetailToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as the root attaches the layout's children here, which is why
        // the findViewById calls below can find them; doing the lookups before the inflate would
        // leave every field null.
        LayoutInflater.from(context).inflate(R.layout.view_chapter_detail_toolbar, this);

        backImageView = findViewById(R.id.imageview_chapter_back);
        forwardImageView = findViewById(R.id.imageview_chapter_forward);
        readerSettingImageView = findViewById(R.id.imageview_chapter_reader_setting);
        chapterListImageView = findViewById(R.id.imageview_chapter_list);
        seekBar = findViewById(R.id.seekbar_chapter);
        autoScrollImageView = findViewById(R.id.imageview_chapter_auto_scroll);
        speechImageView = findViewById(R.id.imageview_chapter_speech);
    }

    /**
     * Every enable and disable call in this view passes through here, so a change to how a button
     * is switched on or off belongs in this one place.
     */
    private void setViewEnabled(ImageView view, boolean enabled) {
        view.setEnabled(enabled);
    }

    /**
     * Passes each of the four navigation buttons its own current enabled state and forces the
     * auto-scroll button on whatever it was; the speech button and the seek bar are not touched.
     */
    public void refreshButtonStates() {
        setViewEnabled(chapterListImageView, chapterListImageView.isEnabled());
        setViewEnabled(readerSettingImageView, readerSettingImageView.isEnabled());
        setViewEnabled(backImageView, backImageView.isEnabled());
        setViewEnabled(forwardImageView, forwardImageView.isEnabled());
        setViewEnabled(autoScrollImageView, true);
    }

    /**
     * Shows the pause icon while playing is true and the play icon otherwise; only the image
     * changes, not the click listener or the enabled state.
     */
    public void setAutoScrollImageViewPlaying(boolean playing) {
        if (playing) {
            autoScrollImageView.setImageResource(R.drawable.ic_round_pause_circle_outline_24);
        } else {
            autoScrollImageView.setImageResource(R.drawable.ic_round_play_circle_outline_24);
        }
    }

    public void setAutoScrollOnClickListener(View.OnClickListener onClickListener) {
        autoScrollImageView.setOnClickListener(onClickListener);
    }

    public void setBackEnabled(boolean enabled) {
        setViewEnabled(backImageView, enabled);
    }

    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        backImageView.setOnClickListener(onClickListener);
    }

    public void setForwardEnabled(boolean enabled) {
        setViewEnabled(forwardImageView, enabled);
    }

    public void setForwardOnClickListener(View.OnClickListener onClickListener) {
        forwardImageView.setOnClickListener(onClickListener);
    }

    public void setListEnabled(boolean enabled) {
        setViewEnabled(chapterListImageView, enabled);
    }

    public void setListOnClickListener(View.OnClickListener onClickListener) {
        chapterListImageView.setOnClickListener(onClickListener);
    }

    public void setReaderSettingEnabled(boolean enabled) {
        setViewEnabled(readerSettingImageView, enabled);
    }

    public void setReaderSettingOnClickListener(View.OnClickListener onClickListener) {
        readerSettingImageView.setOnClickListener(onClickListener);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Moves the seek bar from code rather than from a touch.
     */
    public void setSeekBarProgress(int value) {
        seekBar.setProgress(value);
    }

    public void setSpeechEnabled(boolean enabled) {
        setViewEnabled(speechImageView, enabled);
    }

    public void setSpeechOnClickListener(View.OnClickListener onClickListener) {
        speechImageView.setOnClickListener(onClickListener);
    }
}
