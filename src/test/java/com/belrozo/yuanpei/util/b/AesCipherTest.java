package com.belrozo.yuanpei.util.b;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * AES "dic" round trip through the BASE64 text codec (TextEncoder / TextDecoder).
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
    }

    @Test
    public void longTextWrapsLinesAndStillRoundTrips() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            text.append("{\"ProductId\":\"P").append(i).append("\",\"kunum\":\"5\"}");
        }
        String encrypted = AesCipher.getInstance().encrypt(text.toString());
        String[] lines = encrypted.split("\n");
        assertTrue(lines.length > 2);
        for (int i = 0; i < lines.length - 1; i++) {
            assertEquals(76, lines[i].length());
        }
        assertEquals(text.toString(), AesCipher.getInstance().decrypt(encrypted));
    }

    @Test
    public void encoderWritesStandardBase64InLinesOf57Bytes() throws Exception {
        assertEquals("TWFu", new TextEncoder().encodeBytes("Man".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TWE=", new TextEncoder().encodeBytes("Ma".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("TQ==", new TextEncoder().encodeBytes("M".getBytes(StandardCharsets.US_ASCII)));

        byte[] data = new byte[130];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7 - 100);
        }
        String encoded = new TextEncoder().encodeBytes(data);
        String standard = Base64.getEncoder().encodeToString(data);
        assertEquals(standard.substring(0, 76) + "\n" + standard.substring(76, 152) + "\n" + standard.substring(152),
                encoded);
        assertArrayEquals(data, new TextDecoder().decodeString(encoded));
    }

    @Test
    public void decoderRefusesBadInput() throws Exception {
        String[] bad = {"TW!u", "TWFuT", "=WFu"};
        for (String input : bad) {
            try {
                new TextDecoder().decodeString(input);
                fail("accepted " + input);
            } catch (CodecException expected) {
                // 非法输入
            }
        }
        assertNull(AesCipher.getInstance().decrypt("not*base64"));
    }
}
