/*
 * Decrypts a Base64 AES value with a key read from a system property, turning crypto and Base64
 * errors into JCEException.
 */
package com.evlavel.jce;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts repository values: Base64 text of AES ciphertext, under the AES key given as Base64 in
 * the system property evlavel.jce.key.
 */
public class JCEWrapper {

    public static final String KEY_PROPERTY = "evlavel.jce.key";

    public String decrypt(String value) throws JCEException {
        // The key is read again on each call, so a key set after construction takes effect at
        // once.
        String key = System.getProperty(KEY_PROPERTY);
        if (key == null) {
            throw new JCEException("no key set in system property " + KEY_PROPERTY);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // Cipher.getInstance("AES") uses the provider's default mode and padding. A decoded
            // key that is not 16, 24 or 32 bytes makes init throw, which lands in the first catch.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
            // A null value makes decode throw NullPointerException, which neither catch handles.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(value));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new JCEException("cannot decrypt value: " + e.getMessage(), e);
        } catch (IllegalArgumentException e) {
            throw new JCEException("value or key is not Base64: " + e.getMessage(), e);
        }
    }
}
