/*
 * Checks that the shared AesCipher instance gives back the exact text after encrypt then decrypt,
 * for JSON, Chinese text with a currency sign and an empty string, that decrypt returns null for
 * text that is not BASE64, and that long output keeps its line wrapping and still decrypts.
 */
package com.belrozo.yuanpei.util.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * AES "dic" round trip (the text travels as BASE64 in lines of 76).
 */
public class AesCipherTest {

    @Test
    public void encryptThenDecryptGivesTheTextBack() throws Exception {
        String[] texts = {
                "{\"passName\":\"testuser\",\"passPass\":\"x\",\"getwh\":\"1\"}",
                "中文商品 ¥12.50",
                ""
        };
        for (String text : texts) {
            String encrypted = AesCipher.getInstance().encrypt(text);
            assertEquals(text, AesCipher.getInstance().decrypt(encrypted));
        }
        // 不是BASE64的文字解不开
        assertNull(AesCipher.getInstance().decrypt("not*base64"));
    }

    @Test
    public void longTextWrapsLinesAndStillRoundTrips() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("{\"ProductId\":\"P").append(i).append("\",\"kunum\":\"5\"}");
        }
        String encrypted = AesCipher.getInstance().encrypt(text.toString());
        // Splitting on a bare newline means a line ending in \r\n would measure 77 and fail the
        // length check below.
        String[] lines = encrypted.split("\n");
        assertTrue(lines.length > 2);
        for (int i = 0; i < lines.length - 1; i++) {
            assertEquals(76, lines[i].length());
        }
        assertEquals(text.toString(), AesCipher.getInstance().decrypt(encrypted));
    }
}
