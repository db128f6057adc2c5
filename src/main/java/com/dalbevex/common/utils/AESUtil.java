/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 text. Both directions use the same fixed IV taken from OFFSET, so decrypt inverts encrypt
 * only when given the same key. Any failure is swallowed and reported as a null return.
 */
package com.dalbevex.common.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Android AES CBC PKCS5Padding加解密工具类
 */
public class AESUtil {

    /**
     * Its 16 characters give the 16-byte IV that AES-CBC requires; a different length would make
     * cipher init throw in both methods.
     */
    public static final String OFFSET = "MIICdwIBADANBgkq";

    /** 根据Key进行加密 */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key's bytes must be 16, 24 or 32 long for AES, otherwise init throws and the
            // method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),
                    "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(OFFSET.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] encryptedData = cipher.doFinal(content.getBytes());

            // Base64 turns the binary ciphertext into text; decrypt reverses this step first.
            return Base64.getEncoder().encodeToString(encryptedData);

        } catch (Exception ex) {
        }

        // Reached only when a step above threw, so null means encryption failed.
        return null;
    }

    /** 根据Key进行解密 */
    public static String decrypt(String content, String key) {
        try {
            // Input that is not valid Base64 throws here and ends with a null return.
            byte[] encryptedData = Base64.getDecoder().decode(content);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),
                    "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(OFFSET.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            // A wrong key or altered ciphertext usually fails the padding check here, which also
            // returns null.
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return new String(decryptedData);
        } catch (Exception ex) {
        }
        return null;
    }
}
