package com.belrozo.yuanpei.util.b;

import java.io.IOException;
import java.io.OutputStream;

/**
 * BASE64编码：每3个字节编为4个字符，每行57个字节（76个字符），不足补"="
 */
public class TextEncoder extends StreamEncoder {

    private static final char[] PEM_ARRAY = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'
    };

    static char[] alphabet() {
        return PEM_ARRAY;
    }

    @Override
    protected int bytesPerAtom() {
        return 3;
    }

    @Override
    protected int bytesPerLine() {
        return 57;
    }

    @Override
    protected void encodeAtom(OutputStream aOut, byte[] aBuffer, int aOffset, int aLength)
            throws IOException {
        byte a, b, c;
        if (aLength == 1) {
            a = aBuffer[aOffset];
            aOut.write(PEM_ARRAY[(a >>> 2) & 0x3F]);
            aOut.write(PEM_ARRAY[(a << 4) & 0x30]);
            aOut.write('=');
            aOut.write('=');
        } else if (aLength == 2) {
            a = aBuffer[aOffset];
            b = aBuffer[aOffset + 1];
            aOut.write(PEM_ARRAY[(a >>> 2) & 0x3F]);
            aOut.write(PEM_ARRAY[((a << 4) & 0x30) + ((b >>> 4) & 0x0F)]);
            aOut.write(PEM_ARRAY[(b << 2) & 0x3C]);
            aOut.write('=');
        } else {
            a = aBuffer[aOffset];
            b = aBuffer[aOffset + 1];
            c = aBuffer[aOffset + 2];
            aOut.write(PEM_ARRAY[(a >>> 2) & 0x3F]);
            aOut.write(PEM_ARRAY[((a << 4) & 0x30) + ((b >>> 4) & 0x0F)]);
            aOut.write(PEM_ARRAY[((b << 2) & 0x3C) + ((c >>> 6) & 0x03)]);
            aOut.write(PEM_ARRAY[c & 0x3F]);
        }
    }
}
