package com.ixnezo.shoushua.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES encoding of request parameters, as the server expects them: DESede/ECB/PKCS5Padding
 * with the UTF-8 bytes of the user's 24-character secret key, sent as Base64 without line breaks.
 */
public class ThreeDES {

    /**
     * Returns the Base64 of the encrypted UTF-8 data, or null when encryption fails (for example
     * a missing or short key).
     */
    public static String encryptThreeDESECB(String data, String key) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(spec));
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
