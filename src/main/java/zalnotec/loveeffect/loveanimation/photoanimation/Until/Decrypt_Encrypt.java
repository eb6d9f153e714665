/*
 * Encrypts and decrypts strings for the server exchange with one cipher set up per call. Both
 * directions log a failure and return an empty string instead of throwing.
 */
package zalnotec.loveeffect.loveanimation.photoanimation.Until;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the server protocol: AES/CBC/PKCS5Padding with a fixed key and IV, as Base64
 * text without line breaks. The server uses the same key, IV and encoding.
 */
public class Decrypt_Encrypt {

    private static final String KEY = "Lv3ffEct7Qk2Wm9x";
    private static final String IV = "Hn3Tc8Ys1Ub6Jd0V";

    /**
     * Each call builds and initialises its own Cipher, so callers never share cipher state.
     */
    private static Cipher getCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV must each be 16 bytes in UTF-8, the AES-128 key size and the block size
        // CBC needs.
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    //    Returns "" when the text cannot be encrypted (for example null)
    public static String EncryptStr(String text) {
        try {
            // Padding rounds up to whole 16-byte blocks; e.g. a 20-byte text encrypts to 32 bytes,
            // which are 44 Base64 characters.
            byte[] enc = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //    Returns "" when the text does not decrypt, so the caller's JSON parsing fails
    public static String DecryptStr(String text) {
        try {
            // Bad Base64, a wrong length or bad padding all end in the catch below.
            byte[] dec = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(dec, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
