/*
 * Static helpers: a deep copy made by a serialization round trip, a lookup in parallel key and
 * value arrays, and a read of the google_app_id string resource.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import com.google.common.base.Preconditions;

public abstract class CommonUtils {

  /**
   * The object and everything it references must be Serializable. Otherwise the IOException from
   * writing is caught and null is returned, so a null result means either null input or a failed
   * copy.
   */
  public static Object deepCopy(Object obj) {
    if (obj == null) {
      return null;
    } else {
      ObjectOutputStream os = null;
      ObjectInputStream is = null;
      try {
        try {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          os = new ObjectOutputStream(bos);
          os.writeObject(obj);
          os.flush();
          is = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
          return is.readObject();
        } finally {
          if (os != null) {
            os.close();
          }

          if (is != null) {
            is.close();
          }
        }
      } catch (IOException | ClassNotFoundException e) {
        return null;
      }
    }
  }

  public static String lookupMappedValue(String keyToFind, String[] keys, String[] values) {
    Preconditions.checkNotNull(keys);
    Preconditions.checkNotNull(values);

    // Searches only up to the shorter array's length and returns the value of the first matching
    // key; a null key matches a null entry. For example, keys {"a","b"} with values {"1"} return
    // null for "b".
    for(int i = 0; i < Math.min(keys.length, values.length); ++i) {
      if (keyToFind == null && keys[i] == null || keyToFind != null && keyToFind.equals(keys[i])) {
        return values[i];
      }
    }

    return null;
  }

  public static String getGoogleAppId(Context context, String appId, String packageName) {
    Preconditions.checkNotNull(context);
    // appId is not used; an empty or null packageName falls back to the app's own package before
    // the resource lookup.
    return StringResources.getString("google_app_id", context.getResources(), TextUtils.isEmpty(packageName) ? StringResources.getDefaultPackageName(context) : packageName);
  }
}
