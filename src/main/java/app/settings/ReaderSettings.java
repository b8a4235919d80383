/*
 * Stores and reads the reader's display, auto-scroll and speech preferences through PrefsUtils,
 * converting between stored values, display values and seek-bar progress. Chip-style settings are
 * stored as a raw option index. Per-setting getters decode that index into a font size, a
 * line-spacing multiplier, a colour resource or a mode. Seek-bar settings are stored already
 * converted (seconds, speed, float rate or pitch) and are converted back to 0..100 progress for
 * display. saveSetting is the write path keyed by the *_SETTING ids, and getSettingSections builds
 * the chip lists for the settings screen with the current stored index preselected; overloads
 * without a Context read through MainApplication.getAppContext().
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.norvolor.MainApplication;
import com.norvolor.R;

import java.util.ArrayList;
import java.util.List;

import app.util.PrefsUtils;

public abstract class ReaderSettings {
    /**
     * Preference keys, each paired with one *_SETTING id in saveSetting; values already saved stay
     * under the key string they were written with, so changing a string here leaves them unread.
     */
    private static String fontSizeKey = "FONT_SIZE_ID_KEY";
    private static String backgroundColorKey = "BACKGROUND_COLOR_ID_KEY";
    private static String fontTypeKey = "FONT_TYPE_ID_KEY";
    private static String readTypeKey = "READ_TYPE_ID_KEY";
    private static String lineSpacingKey = "LINE_SPACING_ID_KEY";
    private static String keepScreenOnKey = "KEEP_SCREEN_ON_KEY";
    private static String autoScrollNextKey = "AUTO_SCROLL_NEXT_KEY";
    private static String autoScrollNextPageTimeKey = "AUTO_SCROLL_NEXT_PAGE_TIME_KEY";
    private static String autoScrollNextVerticalKey = "AUTO_SCROLL_NEXT_VERTICAL_KEY";
    private static String textAlignKey = "TEXT_ALIGN_ID_KEY";

    /**
     * Speech keys: rate and pitch hold floats, auto-next and stop time hold ints, voice name holds
     * a string.
     */
    private static String speechVoiceNameKey = "SPEECH_VOICE_NAME_KEY";
    private static String speechRateKey = "SPEECH_RATE_KEY";
    private static String speechPitchKey = "SPEECH_PITCH_KEY";
    private static String speechAutoNextKey = "SPEECH_AUTO_NEXT_KEY";
    private static String speechStopTimeKey = "SPEECH_STOP_TIME_KEY";

    /**
     * Setting ids used as the type of SettingSection and as the selector in saveSetting and the
     * adapter's switches; Java requires the case labels in each switch to be distinct.
     */
    public final static int FONT_SIZE_SETTING = 2;
    public final static int FONT_TYPE_SETTING = 3;
    public final static int BACKGROUND_COLOR_SETTING = 1;
    public final static int READ_TYPE_SETTING = 4;
    public final static int LINE_SPACING_SETTING = 5;
    public final static int KEEP_SCREEN_ON_SETTING = 6;
    public final static int AUTO_SCROLL_NEXT_SETTING = 7;
    public final static int AUTO_SCROLL_NEXT_PAGE_TIME_SETTING = 8;
    public final static int AUTO_SCROLL_NEXT_VERTICAL_SETTING = 9;
    public final static int TEXT_ALIGN_SETTING = 10;

    public final static int SPEECH_VOICE_NAME_SETTING = 11;
    public final static int SPEECH_RATE_SETTING = 12;
    public final static int SPEECH_PITCH_SETTING = 13;
    public final static int SPEECH_AUTO_NEXT_SETTING = 14;

    public final static int SPEECH_STOP_TIME_SETTING = 15;

    /**
     * Returns 1f until a pitch has been saved.
     */
    public static float getSpeechPitch(Context context) {
        return PrefsUtils.getFloat(context, speechPitchKey, 1f);
    }

    /**
     * Maps progress linearly onto 0.25..2.5: progress 0 gives 0.25, 100 gives 2.5, and 33 gives
     * 0.7425 + 0.25 = 0.9925.
     */
    public static float pitchFromProgress(int progress) {
        return (float) progress * 2.25f / (float) 100 + 0.25f;
    }

    /**
     * Inverse of pitchFromProgress, truncated by the int cast: the default pitch 1.0 gives 0.75 *
     * 100 / 2.25 = 33.3, shown as 33, and saving that position stores 0.9925 rather than 1.0.
     */
    public static int getPitchProgress(Context context) {
        final float speechPitch = getSpeechPitch(context);
        return (int)((speechPitch - 0.25f) * 100f / 2.25f);
    }

    /**
     * Returns 1f until a rate has been saved.
     */
    public static float getSpeechRate(Context context) {
        return PrefsUtils.getFloat(context, speechRateKey, 1f);
    }

    /**
     * Same linear 0.25..2.5 mapping as pitchFromProgress, so one slider position gives the same
     * number for rate and pitch.
     */
    public static float rateFromProgress(int progress) {
        return (float) progress * 2.25f / (float) 100 + 0.25f;
    }

    /**
     * Inverse of rateFromProgress with the same truncation; a stored rate of 1.0 reads back as
     * progress 33.
     */
    public static int getRateProgress(Context context) {
        final float speechRate = getSpeechRate(context);
        float result = (speechRate - 0.25f) * 100f / 2.25f;
        return (int)result;
    }

    /**
     * Only a stored 1 counts as enabled; the default is 1, so auto-next is on until another value
     * is saved.
     */
    public static boolean isSpeechAutoNextEnabled(Context context) {
        return getSpeechAutoNext(context) == 1;
    }

    public static int getSpeechAutoNext(Context context) {
        return PrefsUtils.getInt(context, speechAutoNextKey, 1);
    }

    /**
     * Returns 0 until a stop time has been saved.
     */
    public static int getSpeechStopTime(Context context) {
        return PrefsUtils.getInt(context, speechStopTimeKey, 0);
    }

    /**
     * Multiplying by 100 and dividing by 100 returns progress unchanged for slider values, so the
     * stored stop time equals the slider position, e.g. 45 stores 45.
     */
    public static int stopTimeFromProgress(int progress) {
        return (progress * 100) / 100;
    }

    public static int getStopTimeProgress(Context context) {
        // Applies the same identity arithmetic to the stored value, so the slider shows exactly
        // what was saved.
        return (getSpeechStopTime(context) * 100) / 100;
    }

    public static String getSpeechVoiceName() {
        return getSpeechVoiceName(MainApplication.getAppContext());
    }

    /**
     * Falls back to a fixed voice-name string when none has been saved.
     */
    public static String getSpeechVoiceName(Context context) {
        return PrefsUtils.getString(context, speechVoiceNameKey, "vi-VN-language");
    }

    /**
     * Writes through PrefsUtils rather than through the editor in saveSetting; saveSettingItem
     * routes SPEECH_VOICE_NAME_SETTING here because the voice is stored by its title, not by an
     * index.
     */
    public static void setSpeechVoiceName(Context context, String name) {
        PrefsUtils.putString(context, speechVoiceNameKey, name);
    }

    /**
     * Raw chip index for keep-screen-on, also used by getSettingSections to preselect the chip.
     */
    private static int getRawKeepScreenOn(Context context) {
        return PrefsUtils.getInt(context, keepScreenOnKey, 0);
    }

    /**
     * Translates the chip index: 1 gives 600, 2 gives 1200, and 0 or any other index gives 0.
     */
    public static int getKeepScreenOnDuration(Context context) {
        int keepScreenOnRawSetting = getRawKeepScreenOn(context);
        switch (keepScreenOnRawSetting) {
            case 0:
            default:
                return 0;
            case 1:
                return 600;
            case 2:
                return 1200;
        }
    }

    public static int getTextAlign() {
        return getTextAlign(MainApplication.getAppContext());
    }

    public static int getTextAlign(Context context) {
        // Stored chip index, returned unchanged; the default is 1.
        return PrefsUtils.getInt(context, textAlignKey, 1);
    }

    /**
     * Writes one value for the given setting id with a single editor and commits it asynchronously
     * through apply(). Chip settings store progress as-is, because for them it is the option
     * index. Auto-scroll page time and vertical speed are converted first, and rate and pitch are
     * stored as floats. An id with no case, such as SPEECH_VOICE_NAME_SETTING, writes nothing,
     * though apply() still runs.
     */
    public static void saveSetting(Context context, int type, int progress) {
        SharedPreferences.Editor editor = PrefsUtils.getEditor(context);

        switch (type) {
            case FONT_SIZE_SETTING:
                editor.putInt(fontSizeKey, progress);
                break;
            case FONT_TYPE_SETTING:
                editor.putInt(fontTypeKey, progress);
                break;
            case BACKGROUND_COLOR_SETTING:
                editor.putInt(backgroundColorKey, progress);
                break;
            case READ_TYPE_SETTING:
                editor.putInt(readTypeKey, progress);
                break;
            case LINE_SPACING_SETTING:
                editor.putInt(lineSpacingKey, progress);
                break;
            case KEEP_SCREEN_ON_SETTING:
                editor.putInt(keepScreenOnKey, progress);
                break;
            case AUTO_SCROLL_NEXT_SETTING:
                editor.putInt(autoScrollNextKey, progress);
                break;
            case AUTO_SCROLL_NEXT_PAGE_TIME_SETTING:
                // Stored in seconds, not progress; getAutoScrollNextPageTimeProgress converts it
                // back for the slider.
                int seconds = secondsFromProgress(progress);
                editor.putInt(autoScrollNextPageTimeKey, seconds);
                break;
            case AUTO_SCROLL_NEXT_VERTICAL_SETTING:
                // Stored as a speed; getAutoScrollVerticalProgress converts it back for the
                // slider.
                int speed = verticalSpeedFromProgress(progress);
                editor.putInt(autoScrollNextVerticalKey, speed);
                break;
            case TEXT_ALIGN_SETTING:
                editor.putInt(textAlignKey, progress);
                break;
            case SPEECH_RATE_SETTING:
                // Written with putFloat to match the getFloat read in getSpeechRate.
                final float rate = rateFromProgress(progress);
                editor.putFloat(speechRateKey, rate);
                break;
            case SPEECH_STOP_TIME_SETTING:
                editor.putInt(speechStopTimeKey, stopTimeFromProgress(progress));
                break;
            case SPEECH_PITCH_SETTING:
                editor.putFloat(speechPitchKey, pitchFromProgress(progress));
                break;
            case SPEECH_AUTO_NEXT_SETTING:
                editor.putInt(speechAutoNextKey, progress);
                break;
            default:
                break;
        }

        editor.apply();
    }

    /**
     * Chip taps arrive as a SettingItem. The voice setting is saved by the item's title, and every
     * other type by the item's id, which getSettingSections sets to the option's array index.
     */
    public static void saveSettingItem(Context context, int type, SettingItem item) {
        if (type == SPEECH_VOICE_NAME_SETTING) {
            setSpeechVoiceName(context, item.getTitle());
        } else {
            saveSetting(context, type, item.getId());
        }
    }

    private static int getAutoScrollNextMode(Context context) {
        return PrefsUtils.getInt(context, autoScrollNextKey, 0);
    }

    /**
     * Mode 1 means enabled; the stored default is 0, so auto-scroll-next starts off.
     */
    public static boolean isAutoScrollNextEnabled(Context context) {
        return getAutoScrollNextMode(context) == 1;
    }

    /**
     * Progress 0..100 maps to 10..100 seconds using integer division: 50 gives 4500 / 100 + 10 =
     * 55.
     */
    public static int secondsFromProgress(int progress) {
        return progress * 90 / 100 + 10;
    }

    /**
     * Inverse with truncation: the default 30 s gives 2000 / 90 = 22, and 22 maps back to 1980 /
     * 100 + 10 = 29, so a round trip can lose a second.
     */
    public static int getAutoScrollNextPageTimeProgress(Context context) {
        int seconds = getAutoScrollNextPageTime(context);
        return ((seconds - 10) * 100 / 90);
    }

    public static int getAutoScrollNextPageTime(Context context) {
        return PrefsUtils.getInt(context, autoScrollNextPageTimeKey, 30);
    }

    /**
     * Progress 0..100 maps to speeds 10..400: 50 gives 19500 / 100 + 10 = 205.
     */
    public static int verticalSpeedFromProgress(int progress) {
        return progress * 390 / 100 + 10;
    }

    /**
     * The default speed 110 gives 10000 / 390 = 25, which maps back to 9750 / 100 + 10 = 107.
     */
    public static int getAutoScrollVerticalProgress(Context context) {
        int speed = getAutoScrollVerticalSpeed(context);
        return (speed - 10) * 100 / 390;
    }

    // Always 1, regardless of the stored preferences
    public static int getAutoScrollSeconds(Context context) {
        return 1;
    }

    public static int getAutoScrollVerticalSpeed(Context context) {
        return PrefsUtils.getInt(context, autoScrollNextVerticalKey, 110);
    }

    /**
     * Starts from mainBackground for mode 0 and overrides it for modes 1 to 5; getTextColor
     * switches on the same mode, so text and background colours change together.
     */
    public static int getBackgroundColor(Context context) {
        Resources resources = context.getResources();
        int backgroundColor = resources.getColor(R.color.mainBackground);
        int colorMode = getBackgroundColorMode(context);
        switch (colorMode) {
            case 1:
                backgroundColor = resources.getColor(R.color.background_dark_mode);
                break;
            case 2:
                backgroundColor = resources.getColor(R.color.background_yellow_mode);
                break;
            case 3:
                backgroundColor = resources.getColor(R.color.background_grey_mode);
                break;
            case 4:
                backgroundColor = resources.getColor(R.color.background_green_mode);
                break;
            case 5:
                backgroundColor = resources.getColor(R.color.background_white_mode);
                break;
        }
        return backgroundColor;
    }

    /**
     * Raw chip index, also used to preselect the background chip.
     */
    private static int getRawBackgroundColor(Context context) {
        return PrefsUtils.getInt(context, backgroundColorKey, 0);
    }

    public static int getBackgroundColorMode() {
        return getBackgroundColorMode(MainApplication.getAppContext());
    }

    /**
     * Passes stored indices 1..5 through unchanged and maps anything else, negative or larger, to
     * 0, so callers only see modes 0..5.
     */
    public static int getBackgroundColorMode(Context context) {
        int rawMode = getRawBackgroundColor(context);
        int colorMode = 0;
        switch (rawMode) {
            case 1:
                colorMode = 1;
                break;
            case 2:
                colorMode = 2;
                break;
            case 3:
                colorMode = 3;
                break;
            case 4:
                colorMode = 4;
                break;
            case 5:
                colorMode = 5;
                break;
        }
        return colorMode;
    }

    public static int getFontSize() {
        return getFontSize(MainApplication.getAppContext());
    }

    /**
     * The stored index picks from eleven sizes, 12 to 32 in steps of 2, and the default index 4
     * gives 20. The index must lie in 0..10, since any other value fails the array lookup with
     * ArrayIndexOutOfBoundsException.
     */
    public static int getFontSize(Context context) {
        int rawFontSize = getRawFontSize(context);
        int sp;
        int[] fontSizes = new int[] {12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32};
        sp = fontSizes[rawFontSize];
        return sp;
    }

    private static int getRawFontSize(Context context) {
        return PrefsUtils.getInt(context, fontSizeKey, 4);
    }
    public static int getFontType() {
        return getFontType(MainApplication.getAppContext());
    }

    public static int getFontType(Context context) {
        int type = PrefsUtils.getInt(context, fontTypeKey, 1);
        return type;
    }

    /**
     * Builds the sections in list order, which the adapter shows row by row. Each chip section
     * gets one SettingItem per entry of its string array, with the item id equal to the array
     * index and marked selected when it equals the stored value. Stored values must therefore be
     * array indices for a chip to appear selected. The two auto-scroll seek-bar sections get no
     * items, and speech settings are not part of this list.
     */
    public static List<SettingSection> getSettingSections(Context context) {
        List<SettingSection> settings = new ArrayList<>();

        Resources resources = context.getResources();
        int selectedSettingId;

        // add background color settings
        selectedSettingId = getRawBackgroundColor(context);
        SettingSection backgroundColorSection = new SettingSection(BACKGROUND_COLOR_SETTING, resources.getString(R.string.setting_background_color_header));
        String[] backgroundSettings = resources.getStringArray(R.array.setting_background_color_array);
        for (int i = 0; i < backgroundSettings.length; i++) {
            backgroundColorSection.addItem(new SettingItem(i, backgroundSettings[i], i == selectedSettingId));
        }
        settings.add(backgroundColorSection);

        // add read type settings
        selectedSettingId = getRawReadType(context);
        SettingSection readTypeSection = new SettingSection(READ_TYPE_SETTING, resources.getString(R.string.setting_read_type_header));
        String[] readTypeSettings = resources.getStringArray(R.array.setting_read_type_array);
        for (int i = 0; i < readTypeSettings.length; i++) {
            readTypeSection.addItem(new SettingItem(i, readTypeSettings[i], i == selectedSettingId));
        }
        settings.add(readTypeSection);

        // add keep screen on settings
        selectedSettingId = getRawKeepScreenOn(context);
        SettingSection keepScreenOnSection = new SettingSection(KEEP_SCREEN_ON_SETTING, resources.getString(R.string.setting_keep_screen_on_header));
        String[] keepScreenOnSettings = resources.getStringArray(R.array.setting_keep_screen_on_array);
        for (int i = 0; i < keepScreenOnSettings.length; i++) {
            keepScreenOnSection.addItem(new SettingItem(i, keepScreenOnSettings[i], i == selectedSettingId));
        }
        settings.add(keepScreenOnSection);

        // add auto next page settings
        selectedSettingId = getAutoScrollNextMode(context);
        SettingSection autoScrollNextSection  = new SettingSection(AUTO_SCROLL_NEXT_SETTING, resources.getString(R.string.setting_auto_scroll_next_header));
        String[] autoScrollSettings = resources.getStringArray(R.array.setting_auto_scroll_next_array);
        for (int i = 0; i < autoScrollSettings.length; i++) {
            autoScrollNextSection.addItem(new SettingItem(i, autoScrollSettings[i], i == selectedSettingId));
        }
        settings.add(autoScrollNextSection);

        // add auto scroll vertical settings
        SettingSection autoScrollNextVerticalSection  = new SettingSection(AUTO_SCROLL_NEXT_VERTICAL_SETTING, resources.getString(R.string.setting_auto_scroll_next_vertical_header));
        settings.add(autoScrollNextVerticalSection);

        // add auto next page time settings
        SettingSection autoScrollNextTimeSection  = new SettingSection(AUTO_SCROLL_NEXT_PAGE_TIME_SETTING, resources.getString(R.string.setting_auto_scroll_next_time_header));
        settings.add(autoScrollNextTimeSection);

        // add font size settings
        selectedSettingId = getRawFontSize(context);
        SettingSection fontSizeSection = new SettingSection(FONT_SIZE_SETTING, resources.getString(R.string.setting_font_size_header));
        String[] fontSizeSettings = resources.getStringArray(R.array.setting_font_size_array);
        for (int i = 0; i < fontSizeSettings.length; i++) {
            fontSizeSection.addItem(new SettingItem(i, fontSizeSettings[i], i == selectedSettingId));
        }
        settings.add(fontSizeSection);

        // add font type settings
        selectedSettingId = getFontType(context);
        SettingSection fontTypeSection = new SettingSection(FONT_TYPE_SETTING, resources.getString(R.string.setting_font_type_header));
        String[] fontTypeSettings = resources.getStringArray(R.array.setting_font_type_array);
        for (int i = 0; i < fontTypeSettings.length; i++) {
            fontTypeSection.addItem(new SettingItem(i, fontTypeSettings[i], i == selectedSettingId));
        }
        settings.add(fontTypeSection);

        // add line spacing settings
        selectedSettingId = getRawLineSpacing(context);
        SettingSection lineSpacingSection = new SettingSection(LINE_SPACING_SETTING, resources.getString(R.string.setting_line_spacing_header));
        String[] lineSpacingSettings = resources.getStringArray(R.array.setting_line_spacing_array);
        for (int i = 0; i < lineSpacingSettings.length; i++) {
            lineSpacingSection.addItem(new SettingItem(i, lineSpacingSettings[i], i == selectedSettingId));
        }
        settings.add(lineSpacingSection);

        // add text align settings
        selectedSettingId = getTextAlign(context);
        SettingSection textAlignSection = new SettingSection(TEXT_ALIGN_SETTING, resources.getString(R.string.setting_text_align_type_header));
        String[] textAlignSettings = resources.getStringArray(R.array.setting_text_align_type_array);
        for (int i = 0; i < textAlignSettings.length; i++) {
            textAlignSection.addItem(new SettingItem(i, textAlignSettings[i], i == selectedSettingId));
        }
        settings.add(textAlignSection);

        return settings;
    }

    /**
     * Mirrors getBackgroundColor: mainText for mode 0, and a matching text colour for each of
     * modes 1 to 5.
     */
    public static int getTextColor(Context context) {
        Resources resources = context.getResources();
        int textColor = resources.getColor(R.color.mainText);
        int colorMode = getBackgroundColorMode(context);
        switch (colorMode) {
            case 1:
                textColor = resources.getColor(R.color.text_dark_mode);
                break;
            case 2:
                textColor = resources.getColor(R.color.text_yellow_mode);
                break;
            case 3:
                textColor = resources.getColor(R.color.text_grey_mode);
                break;
            case 4:
                textColor = resources.getColor(R.color.text_green_mode);
                break;
            case 5:
                textColor = resources.getColor(R.color.text_white_mode);
                break;
        }
        return textColor;
    }

    /**
     * Index 0..5 chooses a multiplier from 1.0 to 2.0 in steps of 0.2, and the default index 3
     * gives 1.6; any other index fails the array lookup.
     */
    public static float getLineSpacing(Context context) {
        int index = getRawLineSpacing(context);
        return new float[]{1f, 1.2f, 1.4f, 1.6f, 1.8f, 2f}[index];
    }

    /**
     * Returns the raw index, not the multiplier that getLineSpacing returns.
     */
    public static int getLineSpacingLevel() {
        return getRawLineSpacing(MainApplication.getAppContext());
    }

    private static int getRawLineSpacing(Context context) {
        return PrefsUtils.getInt(context, lineSpacingKey, 3);
    }

    public static int getReadType() {
        return getReadType(MainApplication.getAppContext());
    }

    /**
     * Keeps 1 and 2 and maps anything else to 0; the raw default is 2, so an unset preference
     * reads as 2.
     */
    public static int getReadType(Context context) {
        int type = getRawReadType(context);
        switch (type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    private static int getRawReadType(Context context) {
        return PrefsUtils.getInt(context, readTypeKey, 2);
    }

    /**
     * Paged reading is read type 1, looked up through the application context.
     */
    public static boolean isReadTypePaged() {
        return (getReadType() == 1);
    }
}
