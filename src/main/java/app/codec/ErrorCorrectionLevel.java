package app.codec;

/**
 * The four error correction levels, each with its two-bit value.
 */
public enum ErrorCorrectionLevel {

  /**
   * Declaration order differs from the bit values, so code must use getBits rather than ordinal().
   */
  L(0x01),
  M(0x00),
  Q(0x03),
  H(0x02);

  // Indexed by the two-bit value
  private static final ErrorCorrectionLevel[] VALUES_BY_BITS =
      new ErrorCorrectionLevel[] {M, L, H, Q};



  private final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }

  public int getBits() {
    return bits;
  }

}
