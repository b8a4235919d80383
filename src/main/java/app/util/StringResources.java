package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads string resources by name.
 */
public abstract class StringResources {

  /**
   * Null when the package has no string of that name.
   */
  public static String getString(String name, Resources resources, String packageName) {
    // getIdentifier returns 0 when the name is not found, and 0 is never a valid resource id.
    int id = resources.getIdentifier(name, "string", packageName);
    return id == 0 ? null : resources.getString(id);
  }

  /**
   * The package whose resources the app's own strings are read from.
   */
  public static String getDefaultPackageName(Context context) {
    return context.getPackageName();
  }
}
