package app.components;

import androidx.tracing.Trace;

/**
 * Trace sections, nested as pushed, on AndroidX tracing.
 */
final class FirebaseTrace {

  private FirebaseTrace() {
  }

  static void pushTrace(String name) {
    Trace.beginSection(name);
  }

  /**
   * Ends the most recently begun section; each push needs one pop on the same thread.
   */
  static void popTrace() {
    Trace.endSection();
  }
}
