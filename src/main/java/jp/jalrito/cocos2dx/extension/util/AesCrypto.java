/*
 * Encrypts and decrypts strings with AES through javax.crypto and carries the ciphertext as Base64
 * text. The key is built directly from the bytes of a key string. encrypt turns the text into
 * bytes, runs encryptBytes and Base64-encodes the result. decrypt reverses this: it
 * Base64-decodes, runs decryptBytes and builds a string. Any GeneralSecurityException, such as a
 * key whose byte length AES rejects, is printed and the public method returns null, so callers
 * must check for null.
 */
package jp.jalrito.cocos2dx.extension.util;

import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    static final String TAG = AesCrypto.class.getSimpleName();

    /**
     * Example: a 16-character ASCII key gives 16 key bytes and is accepted, while a 10-character
     * key makes cipher init throw, and this method returns null.
     */
    public static String encrypt(String data, String key) {
        byte[] dataBytes = data.getBytes();
        byte[] keyBytes = key.getBytes();

        String result = null;
        try {
            byte[] encryptedBytes = encryptBytes(dataBytes, new SecretKeySpec(keyBytes, "AES"));

            // Base64.DEFAULT output contains line breaks, and decrypt decodes with the same flag,
            // so they are accepted on the way back.
            byte[] base64EncodedBytes = Base64.encode(encryptedBytes, Base64.DEFAULT);
            result = new String(base64EncodedBytes);
            Log.d(AesCrypto.TAG, "Encrypted string: " + result);

        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * encryptBytes and decryptBytes request the identical "AES" transformation, so each reads what
     * the other writes; changing only one of them makes existing ciphertext unreadable.
     */
    private static byte[] encryptBytes(byte[] bytes, SecretKeySpec key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(bytes);
    }

    /**
     * Base64.decode runs outside the try, so malformed Base64 throws IllegalArgumentException out
     * of this method instead of returning null.
     */
    public static String decrypt(String base64Data, String key) {
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        byte[] keyBytes = key.getBytes();

        String result = null;
        try {
            byte[] decryptedBytes = decryptBytes(data, new SecretKeySpec(keyBytes, "AES"));
            result = new String(decryptedBytes);
            // the plaintext is not written to the log
            Log.d(AesCrypto.TAG, "Decrypted string.");

        } catch (GeneralSecurityException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private static byte[] decryptBytes(byte[] bytes, SecretKeySpec key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(bytes);
    }
}
