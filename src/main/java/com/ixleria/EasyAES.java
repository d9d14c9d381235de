package com.ixleria;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the book files' pages: each page is Base64 text of AES/CBC/PKCS5Padding over its UTF-8
 * text, under the key {@link #aesKey} (cut to the key size) and the IV {@link #aesIv}.
 */
public class EasyAES {

    public static final String aesKey = "Kd8rWq3nZb6tYv1e";
    public static final String aesIv = "Pm4xHs7cLa2gJf9u";

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public EasyAES(String key, int bits, String iv) {
        this.key = new SecretKeySpec(Arrays.copyOf(bytes(key), bits / 8), "AES");
        this.iv = new IvParameterSpec(Arrays.copyOf(bytes(iv), 16));
    }

    public String decrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] plain = cipher.doFinal(Base64.decode(text.trim(), Base64.DEFAULT));
        return new String(plain, java.nio.charset.Charset.forName("UTF-8"));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }
}
