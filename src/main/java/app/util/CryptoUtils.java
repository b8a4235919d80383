package app.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts Base64 text in which the first 16 bytes are the AES-CBC IV and the rest is the
 * ciphertext, using the key bytes of secretKey. Any failure is rethrown as a RuntimeException.
 */
public abstract class CryptoUtils {

    private static String secretKey = "REPLACE_WITH_32_CHARACTER_KEY!!!";

    public static String decrypt(String encryptedData) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

            // The key's byte length selects the AES variant (16, 24 or 32 bytes), and the bytes
            // come from the platform default charset.
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "AES");

            byte[] base64Data = Base64.decode(encryptedData, Base64.DEFAULT);

            // Extract the IV from the beginning of the encrypted data
            byte[] iv = Arrays.copyOfRange(base64Data, 0, 16);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // Decrypt the remaining data
            byte[] encryptedBytes = Arrays.copyOfRange(base64Data, 16, base64Data.length);
            // doFinal also removes the padding; a wrong key or damaged data makes it throw.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // The plaintext bytes are decoded with the platform default charset.
            return new String(decryptedBytes);
        } catch (Exception e) {
            // Callers get an unchecked exception; for example, input shorter than 16 bytes after
            // Base64 decoding fails on the ciphertext slice before decryption.
            throw new RuntimeException(e);
        }
    }
}
