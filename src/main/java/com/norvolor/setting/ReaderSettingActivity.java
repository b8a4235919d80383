/*
 * Screen listing reader settings, mostly for text-to-speech. onCreate fills the list with the
 * sections from ReaderSettings and then starts the speech engine. Once the engine reports success
 * and accepts a Vietnamese locale, buildSettings appends voice, rate, pitch, auto-next and
 * stop-time sections to that same list and refreshes the adapter. If the engine fails or the
 * language is unavailable, only the initial sections appear. The engine is shut down when the
 * activity is destroyed.
 */
package com.norvolor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolor.R;
import com.norvolor.layout.TopNavigation;

import app.settings.ReaderSettings;
import app.settings.ReaderSettingsAdapter;
import app.settings.SettingItem;
import app.settings.SettingSection;
import app.settings.ThemeSelectionDialogFragment;

import base.BaseActivity;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ReaderSettingActivity extends BaseActivity {

    public static final String TAG = ReaderSettingActivity.class.getSimpleName();

    private TopNavigation topNavigation;

    private RecyclerView recyclerView;

    /**
     * This is the same list instance the adapter displays, so sections added in buildSettings show
     * after notifyDataSetChanged.
     */
    private List<SettingSection> sections;

    private ReaderSettingsAdapter settingsAdapter;

    private TextToSpeech textToSpeech;

    private void buildSettings() {
        // Voice
        SettingSection speech = new SettingSection(
                ReaderSettings.SPEECH_VOICE_NAME_SETTING,
                getString(R.string.speech_voice_selection_dialog_message));
        // Only voices whose language is Vietnamese are offered. Their item ids count up from 0 in
        // the order the set is iterated, so an id reflects position in that order.
        Set<Voice> voices = textToSpeech.getVoices();
        int viId = 0;
        for (Voice voice : voices) {
            if (voice.getLocale().getLanguage().equals(new Locale("vi").getLanguage())) {
                // The voice whose name equals the saved voice name is marked selected.
                boolean selected = ReaderSettings.getSpeechVoiceName().equals(voice.getName());
                speech.addItem(new SettingItem(viId++, voice.getName(), selected));
            }
        }
        sections.add(speech);
        // Speech rate
        SettingSection speechRateSection = new SettingSection(ReaderSettings.SPEECH_RATE_SETTING,
                getString(R.string.setting_speech_rate_header));
        // The rate, pitch and stop-time sections are added with only a key and a header, and no
        // items.
        sections.add(speechRateSection);
        // Speech pitch
        SettingSection speechPitch = new SettingSection(ReaderSettings.SPEECH_PITCH_SETTING,
                getString(R.string.setting_speech_pitch_header));
        sections.add(speechPitch);
        // Auto next
        int autoNextMode = ReaderSettings.getSpeechAutoNext(this);
        SettingSection speechAutoNext = new SettingSection(ReaderSettings.SPEECH_AUTO_NEXT_SETTING,
                getResources().getString(R.string.setting_speech_auto_next));
        String[] autoNextValues = getResources().getStringArray(R.array.setting_speech_auto_next_array);
        for (int i = 0; i < autoNextValues.length; i++) {
            boolean selected = false;
            // Each auto-next label becomes one item whose id is its index. A saved mode of 1
            // selects the second label, and a mode outside the array selects none.
            if (i == autoNextMode) {
                selected = true;
            }
            speechAutoNext.addItem(new SettingItem(i, autoNextValues[i], selected));
        }
        sections.add(speechAutoNext);
        // Stop times
        SettingSection speechStopTimes = new SettingSection(ReaderSettings.SPEECH_STOP_TIME_SETTING,
                getString(R.string.setting_speech_stop_time_header));
        sections.add(speechStopTimes);
        settingsAdapter.notifyDataSetChanged();
    }

    private void initTextToSpeech(String packageName) {
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Vietnamese must be usable on the engine before any speech sections are
                    // added.
                    int result = textToSpeech.setLanguage(new Locale("vi", "vn"));
                    if (result != TextToSpeech.LANG_MISSING_DATA
                            && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        buildSettings();
                    }
                }
            }
        }, packageName);
    }

    public static void start(final Context context) {
        Intent intent = new Intent(context, ReaderSettingActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward and
        // the activities above it are removed, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_reader_setting);
        // Navigation bar
        topNavigation = findViewById(R.id.top_navigation_activity_reader_setting);
        topNavigation.setCloseOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topNavigation.setReaderSettingMenuListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.theme_menu_reader_setting) {
                    ThemeSelectionDialogFragment fragment = new ThemeSelectionDialogFragment();
                    fragment.show(getSupportFragmentManager(), "ThemeSelectionDialogFragment");
                }
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
        topNavigation.setTitle(getString(R.string.reader_setting_activity_title));
        // Recyclerview
        recyclerView = findViewById(R.id.recyclerview_reader_setting);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        sections = ReaderSettings.getSettingSections(this);
        settingsAdapter = new ReaderSettingsAdapter(this, sections);
        recyclerView.setAdapter(settingsAdapter);
        // The engine with this package name is requested; the constructor returns at once, and
        // onInit reports the outcome later.
        initTextToSpeech("com.google.android.tts");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine created in onCreate.
        textToSpeech.shutdown();
    }
}
