package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Heartbeats kept on the device, in shared preferences of one app: for each user agent, the days
 * (UTC) on which it stored a heartbeat; and the day the last global heartbeat was sent.
 */
class HeartBeatStore {
  private static final String GLOBAL_DAY = "fire-global";
  private final SharedPreferences preferences;

  /**
   * Each persistence key gets its own preferences file.
   */
  HeartBeatStore(Context context, String persistenceKey) {
    preferences = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
  }

  private static String formatDay(long millis) {
    // A new format each call, as SimpleDateFormat is not thread-safe; UTC makes the day the same
    // in every time zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(new Date(millis));
  }

  /**
   * One record for each user agent with stored days, the days in order.
   */
  synchronized List getRecords() {
    List records = new ArrayList();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      // Only the users' days are sets; the global day is a String and is skipped.
      if (entry.getValue() instanceof Set) {
        // TreeSet sorts the yyyy-MM-dd strings, which puts them in date order.
        records.add(new HeartBeatResultImpl(entry.getKey(), new ArrayList(new TreeSet((Set) entry.getValue()))));
      }
    }
    return records;
  }

  /**
   * Drops every stored day; the day of the last global heartbeat stays.
   */
  synchronized void clear() {
    SharedPreferences.Editor editor = preferences.edit();
    for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
      if (entry.getValue() instanceof Set) {
        editor.remove(entry.getKey());
      }
    }
    // commit writes synchronously, so the removal is stored when clear returns.
    editor.commit();
  }

  /**
   * Stores the day of now for the user agent: one heartbeat a day for each agent.
   */
  synchronized void update(long now, String userAgent) {
    // Copied, because the set getStringSet returns must not be modified.
    Set<String> days = new HashSet<>(preferences.getStringSet(userAgent, Collections.<String>emptySet()));
    // Written only when the day is new, so repeat calls on one day cause no write.
    if (days.add(formatDay(now))) {
      preferences.edit().putStringSet(userAgent, days).commit();
    }
  }

  /**
   * True while no global heartbeat was sent on the day of now.
   */
  synchronized boolean shouldSend(long now) {
    // With no day stored, the comparison with null fails, so the first call returns true.
    return !formatDay(now).equals(preferences.getString(GLOBAL_DAY, null));
  }

  /**
   * Marks today's global heartbeat as sent.
   */
  synchronized void reset() {
    // Uses the current clock, not a time passed in as shouldSend does.
    preferences.edit().putString(GLOBAL_DAY, formatDay(System.currentTimeMillis())).commit();
  }
}
