/*
 * An IOException that carries only a message string.
 */
package com.belrozo.yuanpei.util.b;

import java.io.IOException;

public class CodecException extends IOException {

    public CodecException(String s) {
        super(s);
    }

}
