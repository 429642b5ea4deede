package com.bralalio.corona.commons.cry;

import com.bralalio.corona.commons.env.EnvVariableUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Decrypts values encrypted with AES-GCM: Base64 text of a 12-byte IV followed by the ciphertext
 * and its 128-bit tag. The key is the Base64 text of the setting CORONA_CRY_KEY.
 */
public class CryUtils {
    private static Logger logger = LogManager.getLogger(CryUtils.class);

    public static final String KEY_SETTING = "CORONA_CRY_KEY";

    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    /**
     * Returns null, after logging, when there is no key or the value cannot be decrypted.
     */
    public static String getDecryptedValue(String value) {
        try {
            String key = EnvVariableUtils.getEnvVarValue(KEY_SETTING);
            if (key == null) {
                logger.error(KEY_SETTING + " is not set, unable to decrypt");
                return null;
            }
            ByteBuffer data = ByteBuffer.wrap(Base64.getDecoder().decode(value));
            byte[] iv = new byte[IV_LENGTH];
            data.get(iv);
            byte[] encrypted = new byte[data.remaining()];
            data.get(encrypted);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"),
                    new GCMParameterSpec(TAG_BITS, iv));
            return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.error("Unable to decrypt value", e);
            return null;
        }
    }
}
