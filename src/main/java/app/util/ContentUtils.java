package app.util;

import android.util.Base64;

/**
 * Tells chapter content in CryptoUtils' format from plain HTML or text.
 */
public abstract class ContentUtils {

    /**
     * True for Base64 with no HTML and no whitespace that decodes to the 16-byte IV plus at least
     * one whole AES block; example: 44 Base64 characters decode to 32 bytes.
     */
    public static boolean isEncrypted(String content) {
        // These checks run first, so the decode never sees tags, spaces, line breaks or a length
        // that is not a multiple of four.
        if (content == null || content.length() % 4 != 0 || !content.matches("[A-Za-z0-9+/]+={0,2}")) {
            return false;
        }
        int size = Base64.decode(content, Base64.NO_WRAP).length;
        // For example, 43 bytes fails both tests, while 48 bytes (an IV plus two blocks) passes.
        return size >= 32 && size % 16 == 0;
    }
}
