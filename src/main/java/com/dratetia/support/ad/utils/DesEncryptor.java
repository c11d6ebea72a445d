/*
 * A singleton whose encrypt method hex-decodes its input and runs the bytes through a DES cipher
 * in decrypt mode, then returns the result as UTF-8 text. Data goes from encrypt to hexDecode and
 * then to desCipher.
 */
package com.dratetia.support.ad.utils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class DesEncryptor {


  @NotNull
  public final String encrypt(@NotNull String data) throws Exception {
    Intrinsics.checkNotNullParameter(data, "data");

    byte[] dataBuf = data.getBytes(Charsets.UTF_8);
    Intrinsics.checkNotNullExpressionValue(dataBuf, "(this as java.lang.String).getBytes(charset)");
    // The input must be hex text of even length. For example, "0aff" becomes the two bytes 0x0a
    // and 0xff.
    byte[] byteData = this.hexDecode(dataBuf);
    byte[] byteDesKey = "".getBytes(Charsets.UTF_8);
    Intrinsics.checkNotNullExpressionValue(byteDesKey, "(this as java.lang.String).getBytes(charset)");
    byte[] secretBuf = this.desCipher(byteData, byteDesKey);

    // Bytes that are not valid UTF-8 turn into replacement characters instead of throwing.
    return new String(secretBuf, Charsets.UTF_8);
  }

  private final byte[] desCipher(byte[] data, byte[] byteDesKey) throws Exception {
    SecureRandom sr = new SecureRandom();
    byte[] rawKey = byteDesKey;
    DESKeySpec dks = new DESKeySpec(rawKey);
    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
    SecretKey key = keyFactory.generateSecret(dks);
    // Naming only "DES" gives the provider's default mode and padding, which must match whatever
    // produced the ciphertext.
    Cipher cipher = Cipher.getInstance("DES");
    cipher.init(Cipher.DECRYPT_MODE, key, sr);
    // doFinal throws if the data is not valid ciphertext for this key and padding, for example
    // when its length does not fit the block size.
    byte[] decrypted = cipher.doFinal(data);
    Intrinsics.checkNotNullExpressionValue(decrypted, "cipher.doFinal(data)");
    return decrypted;
  }

  // turns hex text (two characters per byte) into raw bytes
  private final byte[] hexDecode(byte[] byteArray) throws IllegalArgumentException {
    if (byteArray.length % 2 != 0) {
      throw new IllegalArgumentException("长度不是偶数");
    }
    byte[] result = new byte[byteArray.length / 2];
    // Visits the even indices 0, 2, 4 and so on. An empty input gives an empty range, and the
    // method returns an empty array.
    IntProgression progression = RangesKt.step((IntProgression) ArraysKt.getIndices(byteArray), 2);
    int index = progression.getFirst();
    int last = progression.getLast();
    int step = progression.getStep();
    if (step >= 0 ? index <= last : index >= last) {
      while (true) {
        String hex = new String(byteArray, index, 2, Charsets.UTF_8);
        // Each two-character pair is read as base 16. For example, "ff" gives 255, which the cast
        // stores as the byte -1. A non-hex character makes parseInt throw NumberFormatException.
        result[index / 2] = (byte) Integer.parseInt(hex, CharsKt.checkRadix(16));
        // last is the final even index, so the loop stops after converting the final pair.
        if (index == last) {
          return result;
        }
        index += step;
      }
    }
    return result;
  }


  @NotNull
  public static final DesEncryptor INSTANCE =  new DesEncryptor();

  private DesEncryptor() {
    super();
  }
}
