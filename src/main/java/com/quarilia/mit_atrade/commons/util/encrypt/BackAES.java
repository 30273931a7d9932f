package com.quarilia.mit_atrade.commons.util.encrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密（AES/ECB/PKCS5Padding），结果为Base64编码
 */
public final class BackAES {

    private BackAES() {
    }

    /**
     * @param content    明文
     * @param key        密钥（UTF-8，16/24/32字节）
     * @param base64Flag Base64 编码标志（如 Base64.DEFAULT）
     * @return Base64 编码后的密文
     */
    public static byte[] encrypt(String content, String key, int base64Flag) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")), base64Flag);
    }
}
