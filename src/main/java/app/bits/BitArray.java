/*
 * Stores a growable sequence of bits, packing 32 bits into each int with the lowest bit first.
 * Callers add bits with append, appendAll or appendBits. They read bits back one at a time, or
 * eight at a time as bytes whose first bit is the high bit. size counts the bits appended so far.
 * When an append needs more room, ensureCapacity copies the ints into a larger array.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {

  private int[] bits;
  private int size;

  public BitArray() {
    this.size = 0;
    this.bits = new int[1];
  }

  private void ensureCapacity(int size) {
    // Capacity in bits is bits.length * 32, so one int holds bits 0 to 31 and appending bit 32
    // (size 33) grows the array.
    if (size > bits.length << 5) {
      int[] newBits = makeArray(size);
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      this.bits = newBits;
    }
  }

  private static int[] makeArray(int size) {
    // Rounds up to whole ints: 33 bits gives (33 + 31) / 32 = 2 ints.
    return new int[(size + 31) / 32];
  }

  /**
   * @param bit value of the bit to append
   */
  public void append(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      // Bit number size goes into int size / 32 at position size mod 32; at size 37 this sets bit
      // 5 of bits[1].
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  public void appendAll(BitArray other) {
    int otherSize = other.size;
    ensureCapacity(size + otherSize);
    for (int i = 0; i < otherSize; i++) {
      append(other.get(i));
    }
  }

  /**
   * Appends the low numBits of value, highest first: value 5 with numBits 3 appends 1, 0, 1.
   */
  public void appendBits(int value, int numBits) {
    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }

    ensureCapacity(size + numBits);
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      append(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  @Override
  public BitArray clone() {
    return new BitArray(bits.clone(), size);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  /**
   *
   * @param i bit to get
   * @return true if i-th bit is set
   */
  public boolean get(int i) {
    return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
  }

  /**
   *
   * @return number of bits appended so far
   */
  public int getBitCount() {
    return size;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  public int sizeInBytes() {
    // Rounds up to whole bytes: 9 bits gives 2.
    return (size + 7) / 8;
  }

  public void getBytes(int bitOffset, byte[] array, int offset, int numBytes) {
    for (int i = 0; i < numBytes; i++) {
      int theByte = 0;
      for (int j = 0; j < 8; j++) {
        if (get(bitOffset)) {
          // The first bit read becomes the 0x80 bit, so bits 1,0,1 followed by five zeros give
          // 0xA0.
          theByte |= 1 << (7 - j);
        }
        bitOffset++;
      }
      array[offset + i] = (byte) theByte;
    }
  }

  public void xor(BitArray other) {
    if (size != other.size) {
      throw new IllegalArgumentException("Sizes don't match");
    }
    for (int i = 0; i < bits.length; i++) {
      // The last int could be incomplete (i.e. not have 32 bits in
      // it) but there is no problem since 0 XOR 0 == 0.
      bits[i] ^= other.bits[i];
    }
  }


  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(size + size / 8 + 1);
    for (int i = 0; i < size; i++) {
      // Puts a space before each group of eight, so 10 bits print as a space, eight marks, a
      // space, then two marks.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(get(i) ? 'X' : '.');
    }
    return result.toString();
  }

  /**
   * Takes the given array as is, without a copy; clone passes it an already cloned array.
   */
  BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }
}
