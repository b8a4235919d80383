/*
 * Static guards for arithmetic arguments. checkPositive returns a positive int unchanged and
 * otherwise throws IllegalArgumentException; for example, checkPositive("n", 0) gives "n (0) must
 * be > 0". The other two throw ArithmeticException when their condition is false.
 */
package util.math;

abstract class MathChecks {
  static int checkPositive(String role, int x) {
    if (x > 0) {
      return x;
    } else {
      throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
    }
  }

  static void checkOverflow(boolean expression, String functionName, long a, long b) {
    if (!expression) {
      throw new ArithmeticException("overflow: " + functionName + "(" + a + ", " + b + ")");
    }
  }

  static void checkRoundingUnnecessary(boolean condition) {
    if (!condition) {
      throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
    }
  }
}
