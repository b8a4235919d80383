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

/**
 * Toolbar for the chapter reader. Buttons and the vertical seek bar are only reachable through the
 * setters below, and each setter assumes the layout has already been inflated by the constructor.
 */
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
        ChapterDetailToolbarView.this.initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById below must run after this line or it returns null.
        LayoutInflater.from(context).inflate(R.layout.view_chapter_detail_toolbar, ChapterDetailToolbarView.this);

        ChapterDetailToolbarView.this.backImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_back);
        ChapterDetailToolbarView.this.forwardImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_forward);
        ChapterDetailToolbarView.this.readerSettingImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_reader_setting);
        ChapterDetailToolbarView.this.chapterListImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_list);
        ChapterDetailToolbarView.this.seekBar = ChapterDetailToolbarView.this.findViewById(R.id.seekbar_chapter);
        ChapterDetailToolbarView.this.autoScrollImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_auto_scroll);
        ChapterDetailToolbarView.this.speechImageView = ChapterDetailToolbarView.this.findViewById(R.id.imageview_chapter_speech);
    }

    private void setViewEnabled(ImageView view, boolean enabled) {
        view.setEnabled(enabled);
    }

    public void refreshButtonStates() {
        // Re-applies each button's current enabled flag, so list, setting, back and forward keep
        // whatever state they had; only auto scroll is forced on.
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.chapterListImageView, ChapterDetailToolbarView.this.chapterListImageView.isEnabled());
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.readerSettingImageView, ChapterDetailToolbarView.this.readerSettingImageView.isEnabled());
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.backImageView, ChapterDetailToolbarView.this.backImageView.isEnabled());
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.forwardImageView, ChapterDetailToolbarView.this.forwardImageView.isEnabled());
        // Auto scroll is always enabled here, whatever an earlier call set it to; no setter exists
        // to disable it.
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.autoScrollImageView, true);
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; only the image changes, so
     * the click listener must read the playing state itself.
     */
    public void setAutoScrollImageViewPlaying(boolean playing) {
        if (playing) {
            ChapterDetailToolbarView.this.autoScrollImageView.setImageResource(R.drawable.ic_round_pause_circle_outline_24);
        } else {
            ChapterDetailToolbarView.this.autoScrollImageView.setImageResource(R.drawable.ic_round_play_circle_outline_24);
        }
    }

    public void setAutoScrollOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.autoScrollImageView.setOnClickListener(onClickListener);
    }

    public void setBackEnabled(boolean enabled) {
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.backImageView, enabled);
    }

    public void setBackOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.backImageView.setOnClickListener(onClickListener);
    }

    public void setForwardEnabled(boolean enabled) {
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.forwardImageView, enabled);
    }

    public void setForwardOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.forwardImageView.setOnClickListener(onClickListener);
    }

    public void setListEnabled(boolean enabled) {
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.chapterListImageView, enabled);
    }

    public void setListOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.chapterListImageView.setOnClickListener(onClickListener);
    }

    public void setReaderSettingEnabled(boolean enabled) {
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.readerSettingImageView, enabled);
    }

    public void setReaderSettingOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.readerSettingImageView.setOnClickListener(onClickListener);
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        ChapterDetailToolbarView.this.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Passes the value straight to the seek bar, which keeps it within its own range; nothing is
     * clamped here.
     */
    public void setSeekBarProgress(int value) {
        ChapterDetailToolbarView.this.seekBar.setProgress(value);
    }

    public void setSpeechEnabled(boolean enabled) {
        ChapterDetailToolbarView.this.setViewEnabled(ChapterDetailToolbarView.this.speechImageView, enabled);
    }

    public void setSpeechOnClickListener(View.OnClickListener onClickListener) {
        ChapterDetailToolbarView.this.speechImageView.setOnClickListener(onClickListener);
    }
}
