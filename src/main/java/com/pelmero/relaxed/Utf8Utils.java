/*
 * Provides UTF-8 helpers. Validation and encoding delegate to a processor chosen once at class
 * load. The class also computes encoded lengths and packs the state of an incomplete trailing
 * multi-byte sequence into an int. The unsafe-memory processor is chosen only when the device
 * supports it, is little-endian and has not disabled it; otherwise the portable processor is used.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzpm;

/**
 * Utility methods for validating and encoding UTF-8 byte sequences.
 */
public final class Utf8Utils {
  public static final Utf8Processor PROCESSOR =
    DeviceCapabilities.isUnsafeSupported()
      && DeviceCapabilities.isLittleEndian()
      && !PlatformGate.isUnsafeDisabled()
      ? (Utf8Processor) new UnsafeUtf8Processor()
      : (Utf8Processor) new SafeUtf8Processor();

  public static int partialStateAlias(byte[] bytes, int index, int length) {
    return partialStateOf(bytes, index, length);
  }

  /**
   * Reads the lead byte just before index plus the 0 to 2 bytes left before length. Any other
   * remainder raises AssertionError, and index must be at least 1.
   */
  public static int partialStateOf(byte[] bytes, int index, int length) {
    byte before = bytes[index - 1];

    switch (length - index) {
      case 0:
        return isSingleByteInvalid(before);
      case 1:
        return isTwoByteInvalid(before, bytes[index]);
      case 2:
        return isThreeByteInvalid(before, bytes[index], bytes[index + 1]);
      default:
        throw new AssertionError();
    }
  }

  public static int singleByteState(int byte1) {
    return isSingleByteInvalid(byte1);
  }

  public static int twoByteState(int byte1, int byte2) {
    return isTwoByteInvalid(byte1, byte2);
  }

  public static int threeByteState(int byte1, int byte2, int byte3) {
    return isThreeByteInvalid(byte1, byte2, byte3);
  }

  /**
   * -12 is 0xF4 as a signed byte. A larger lead byte gives -1, otherwise the byte itself is the
   * state.
   */
  public static int isSingleByteInvalid(int byte1) {
    return byte1 > -12 ? -1 : byte1;
  }

  /**
   * Continuation bytes must be at most -65, which is 0xBF signed. Valid bytes are packed by XOR,
   * with the second byte shifted left by 8 and the third by 16.
   */
  public static int isTwoByteInvalid(int byte1, int byte2) {
    return byte1 <= -12 && byte2 <= -65 ? (byte1 ^ (byte2 << 8)) : -1;
  }

  public static int isThreeByteInvalid(int byte1, int byte2, int byte3) {
    return byte1 <= -12 && byte2 <= -65 && byte3 <= -65 ? (byte1 ^ (byte2 << 8) ^ (byte3 << 16)) : -1;
  }

  public static boolean isValidUtf8(byte[] bytes) {
    return PROCESSOR.isValidUtf8(bytes, 0, bytes.length);
  }

  public static boolean isValidUtf8Range(byte[] bytes, int offset, int length) {
    return PROCESSOR.isValidUtf8(bytes, offset, length);
  }

  /**
   * Skips the ASCII prefix first. Each later char below 2048 adds one extra byte when it is 128 or
   * above, through the sign bit of 127 - c. For example, "aé" gives 2 + 1 = 3. The first char at
   * 2048 or above hands the rest of the string to encodedLengthGeneral.
   */
  public static int encodedLength(CharSequence sequence) {
    int utf16Length = sequence.length();
    int utf8Length = utf16Length;

    int i;
    for (i = 0; i < utf16Length && sequence.charAt(i) < 128; ++i) {
      ;
    }

    while (i < utf16Length) {
      char c = sequence.charAt(i);
      if (c < 2048) {
        utf8Length += 127 - c >>> 31;
        ++i;
      } else {
        utf8Length += encodedLengthGeneral(sequence, i);
        break;
      }
    }

    // A total below the char count means the int overflowed, so the message adds 2^32 to report
    // the true length.
    if (utf8Length < utf16Length) {
      throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (utf8Length + 4294967296L));
    } else {
      return utf8Length;
    }
  }

  /**
   * Chars at 2048 or above add two extra bytes. A surrogate must form a pair whose code point is
   * at least 65536; the pair adds 2 over its two chars, giving 4 bytes, and i skips the low half.
   * A lone surrogate throws zzpm with its index.
   */
  private static int encodedLengthGeneral(CharSequence sequence, int start) {
    int utf16Length = sequence.length();
    int utf8Length = 0;

    for (int i = start; i < utf16Length; ++i) {
      char c = sequence.charAt(i);
      if (c < 2048) {
        utf8Length += 127 - c >>> 31;
      } else {
        utf8Length += 2;
        if ('\uD800' <= c && c <= '\uDFFF') {
          if (Character.codePointAt(sequence, i) < 65536) {
            throw new zzpm(i, utf16Length);
          }

          ++i;
        }
      }
    }

    return utf8Length;
  }

  public static int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
    return PROCESSOR.encodeUtf8(in, out, offset, length);
  }
}
