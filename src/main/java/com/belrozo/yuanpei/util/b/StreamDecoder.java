/*
 * A template for decoders that read input in lines made of fixed-size atoms. decodeStream asks
 * readLineLength for each line's size and calls decodeAtom for each atom. It stops only when an
 * EndOfStreamException is thrown, which the default decodeAtom does at once. Subclasses supply
 * bytesPerAtom and bytesPerLine and may hook into the start, the end and each line end.
 */
package com.belrozo.yuanpei.util.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class StreamDecoder {

    /**
     * By default every line is assumed to be a full bytesPerLine long.
     */
    protected int readLineLength(PushbackInputStream aStream, OutputStream aOut)
            throws IOException {
        return this.bytesPerLine();
    }

    protected void decodeAtom(PushbackInputStream aStream, OutputStream aOut,
                              int aBytes) throws IOException {
        // Without an override, decoding ends at the first atom and produces no output.
        throw new EndOfStreamException();
    }

    /**
     * Returns -1 only if the stream ends before any byte is read; otherwise it returns the count
     * read, which can be less than aLength.
     */
    protected int readBytes(InputStream aIn, byte aBuffer[], int aOffset,
                            int aLength) throws IOException {
        int i;
        int b;
        for (i = 0; i < aLength; i++) {
            b = aIn.read();
            if (b == -1)
                return i == 0 ? -1 : i;
            aBuffer[i + aOffset] = (byte) b;
        }
        return i;
    }

    public void decodeStream(InputStream aIn, OutputStream aOut)
            throws IOException {
        PushbackInputStream aStream = new PushbackInputStream(aIn);
        int i;
        this.beginDecode(aStream, aOut);
        try {
            while (true) {
                int lineLength = this.readLineLength(aStream, aOut);
                // Example with atoms of 4: a line of 10 decodes atoms at 0 and 4 here, leaves i at
                // 8, and then decodes a final short atom of 2; a line of 8 leaves i at 4 and then
                // decodes a full atom.
                for (i = 0; (i + this.bytesPerAtom()) < lineLength;
                     i += this.bytesPerAtom()) {
                    this.decodeAtom(aStream, aOut, this.bytesPerAtom());
                }
                if ((i + this.bytesPerAtom()) == lineLength) {
                    this.decodeAtom(aStream, aOut, this.bytesPerAtom());
                } else
                    this.decodeAtom(aStream, aOut, lineLength - i);
                this.endLine(aStream, aOut);
            }
        } catch (EndOfStreamException e) {
            // 输入结束
        }
        // Reached only after the EndOfStreamException is caught, so endDecode runs once at the end
        // of input.
        this.endDecode(aStream, aOut);
    }

    public byte[] decodeString(String aString)
            throws IOException {
        byte[] data = new byte[aString.length()];
        // This getBytes form keeps only the low eight bits of each char, so the input is expected
        // to be single-byte text.
        aString.getBytes(0, aString.length(), data, 0);
        ByteArrayInputStream input = new ByteArrayInputStream(data);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        decodeStream(input, output);
        return output.toByteArray();
    }

    protected abstract int bytesPerAtom();

    protected void beginDecode(PushbackInputStream aStream, OutputStream aOut)
            throws IOException {
    }

    protected abstract int bytesPerLine();

    protected void endDecode(PushbackInputStream aStream, OutputStream aOut)
            throws IOException {
    }

    protected void endLine(PushbackInputStream aStream, OutputStream aOut)
            throws IOException {
    }
}
