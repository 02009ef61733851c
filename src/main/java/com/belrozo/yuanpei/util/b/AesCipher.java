/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using the key and IV held
 * in its fields. encrypt turns UTF-8 text into ciphertext and passes it through TextEncoder to get
 * a string, and decrypt reverses this through TextDecoder. One lazily created instance is shared.
 */
package com.belrozo.yuanpei.util.b;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static AesCipher instance;

    /**
     * The instance is created on the first call and returned on every later call.
     */
    public static AesCipher getInstance() {
        if (instance == null) {
            instance = new AesCipher();
        }
        return instance;
    }

    // 可用16、24、32字节
    private String key = "1234567890123456";
    // 16字节
    private String iv = "0392039203920300";

    private AesCipher() {

    }

    public String encrypt(String data) throws Exception {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = key.getBytes();
        SecretKeySpec sKeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivSpec);
        // PKCS5 padding rounds up to the next 16-byte block: a 5-byte input gives 16 bytes, and a
        // 16-byte input gives 32.
        byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
        return new TextEncoder().encodeBytes(encrypted);
    }

    /*
    解密
    data : 要解密的字符串
    */
    public String decrypt(String data) throws Exception {
        SecretKeySpec sKeySpec = null;
        try {
            byte[] raw = key.getBytes("ASCII");
            sKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivSpec);
            // Any failure in decoding, key setup or padding reaches the catch below, so the caller
            // receives null rather than an exception.
            byte[] encrypted = new TextDecoder().decodeString(data);
            byte[] original = cipher.doFinal(encrypted);
            String originalString = new String(original,"utf-8");
            return originalString;
        } catch (Exception ex) {
            // 当有参数有错误时，将会解密错误而抛出异常
            // 直接将结果返回为空
            return null;
        }
    }

}
