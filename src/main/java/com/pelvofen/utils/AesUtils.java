package com.pelvofen.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding. The key is the first 16 bytes of the SHA-256 of the key string (a
 * null key counts as ""). The text form is Base64 of a random 16-byte IV followed by the cipher
 * text. Null in gives null out; text that does not decrypt with the key gives null.
 */
public final class AesUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();

    private AesUtils() {
    }

    public static String encrypt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] iv = new byte[BLOCK];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(UTF_8));
            byte[] out = new byte[BLOCK + body.length];
            System.arraycopy(iv, 0, out, 0, BLOCK);
            System.arraycopy(body, 0, out, BLOCK, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    public static String decrypt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(text, Base64.NO_WRAP);
            if (in.length <= BLOCK || in.length % BLOCK != 0) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key),
                    new IvParameterSpec(Arrays.copyOfRange(in, 0, BLOCK)));
            return new String(cipher.doFinal(in, BLOCK, in.length - BLOCK), UTF_8);
        } catch (Exception e) {
            // Not Base64, or not encrypted with this key.
            return null;
        }
    }

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((key == null ? "" : key).getBytes(UTF_8));
        return new SecretKeySpec(Arrays.copyOf(hash, BLOCK), "AES");
    }
}
