package com.belrozo.yuanpei.util;

import java.security.MessageDigest;

/**
 * 描述：MD5工具（微信支付签名用）
 */
public class Md5Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 返回字符串UTF-8字节的MD5，32位小写十六进制（保留前导0）
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            char[] result = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                result[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                result[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            return new String(result);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
