package com.belrozo.yuanpei.util.b;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * BASE64解码：每4个字符解为最多3个字节，跳过换行；输入结束时抛出EndOfStreamException结束解码，
 * 非法输入抛出CodecException
 */
public class TextDecoder extends StreamDecoder {

    private static final byte[] PEM_CONVERT_ARRAY = new byte[256];

    static {
        Arrays.fill(PEM_CONVERT_ARRAY, (byte) -1);
        char[] alphabet = TextEncoder.alphabet();
        for (int i = 0; i < alphabet.length; i++) {
            PEM_CONVERT_ARRAY[alphabet[i]] = (byte) i;
        }
    }

    private byte[] decodeBuffer = new byte[4];

    @Override
    protected int bytesPerAtom() {
        return 4;
    }

    @Override
    protected int bytesPerLine() {
        return 72;
    }

    @Override
    protected void decodeAtom(PushbackInputStream aStream, OutputStream aOut, int aBytes)
            throws IOException {
        if (aBytes < 2) {
            throw new CodecException("TextDecoder: Not enough bytes for an atom.");
        }
        // 跳过换行符，读到结尾说明输入结束
        int i;
        do {
            i = aStream.read();
            if (i == -1) {
                throw new EndOfStreamException();
            }
        } while (i == '\n' || i == '\r');
        decodeBuffer[0] = (byte) i;

        i = readBytes(aStream, decodeBuffer, 1, aBytes - 1);
        if (i < aBytes - 1) {
            // 最后一组不足4个字符（readBytes一个都没读到时返回-1）
            throw new CodecException("TextDecoder: Incomplete atom.");
        }

        if (aBytes > 3 && decodeBuffer[3] == '=') {
            aBytes = 3;
        }
        if (aBytes > 2 && decodeBuffer[2] == '=') {
            aBytes = 2;
        }

        byte a = convert(decodeBuffer[0]);
        byte b = convert(decodeBuffer[1]);
        byte c = aBytes > 2 ? convert(decodeBuffer[2]) : 0;
        byte d = aBytes > 3 ? convert(decodeBuffer[3]) : 0;

        switch (aBytes) {
            case 2:
                aOut.write((byte) (((a << 2) & 0xfc) | ((b >>> 4) & 3)));
                break;
            case 3:
                aOut.write((byte) (((a << 2) & 0xfc) | ((b >>> 4) & 3)));
                aOut.write((byte) (((b << 4) & 0xf0) | ((c >>> 2) & 0xf)));
                break;
            case 4:
                aOut.write((byte) (((a << 2) & 0xfc) | ((b >>> 4) & 3)));
                aOut.write((byte) (((b << 4) & 0xf0) | ((c >>> 2) & 0xf)));
                aOut.write((byte) (((c << 6) & 0xc0) | (d & 0x3f)));
                break;
        }
    }

    private byte convert(byte character) throws CodecException {
        byte value = PEM_CONVERT_ARRAY[character & 0xff];
        if (value == -1) {
            throw new CodecException("TextDecoder: Bad character " + (char) (character & 0xff));
        }
        return value;
    }
}
