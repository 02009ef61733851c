/*
 * A template for encoders that turn bytes into text one line at a time. encodeStream reads blocks
 * of bytesPerLine bytes and passes each block to encodeAtom in slices of bytesPerAtom, where the
 * last slice may be shorter. A line break follows each full block, and a short block ends the
 * output. initPrinter has to run before newLine, since both use the shared printer field.
 */
package com.belrozo.yuanpei.util.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class StreamEncoder {

    /**
     * Created by initPrinter at the start of each encodeStream; newLine writes through it.
     */
    protected PrintStream printer;

    protected void initPrinter(OutputStream aOut)
            throws IOException {
        this.printer = new PrintStream(aOut);
    }

    protected void newLine(OutputStream aOut)
            throws IOException {

        this.printer.println();
    }

    protected int readBlock(InputStream aIn, byte[] aBuffer)
            throws IOException {
        int i;

        // Fills the buffer from the start and returns the number of bytes read, which is 0 at the
        // end of input.
        for (i = 0; i < aBuffer.length; i++) {
            int b = aIn.read();
            if (b == -1)
                return i;
            aBuffer[i] = (byte) b;
        }
        return aBuffer.length;
    }

    public void encodeStream(InputStream aIn, OutputStream aOut)
            throws IOException {
        byte buffer[] = new byte[this.bytesPerLine()];
        int i;
        this.initPrinter(aOut);

        int len = this.readBlock(aIn, buffer);
        // Example with lines of 3 bytes: 7 input bytes give blocks of 3, 3 and 1, with a line
        // break after each of the first two; exactly 6 bytes add a break after the second block,
        // and the next read returns 0.
        while (len != 0) {
            this.beginLine(aOut, len);
            for (i = 0; i < len; i += this.bytesPerAtom())
                if ((i + this.bytesPerAtom()) <= len)
                    this.encodeAtom(aOut, buffer, i, this.bytesPerAtom());
                else
                    this.encodeAtom(aOut, buffer, i, len - i);
            // A short block can only be the last one, so it ends the loop without a line break.
            if (len < this.bytesPerLine())
                break;
            this.newLine(aOut);
            len = this.readBlock(aIn, buffer);
        }
        this.endEncode(aOut);
    }

    public String encodeBytes(byte[] aBuffer) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream input = new ByteArrayInputStream(aBuffer);
        try {
            encodeStream(input, output);
            // "8859_1" maps each output byte to one char; any exception during encoding becomes an
            // Error.
            return output.toString("8859_1");
        } catch (Exception e) {
            throw new Error("CharacterEncoder.encode internal error");
        }
    }

    protected abstract int bytesPerAtom();

    protected void beginLine(OutputStream aOut, int aLength)
            throws IOException {
    }

    protected abstract void encodeAtom(OutputStream aOut, byte aBuffer[],
                                       int aOffset, int aLength)
            throws IOException;

    protected abstract int bytesPerLine();

    protected void endEncode(OutputStream aOut) throws IOException {
    }
}
