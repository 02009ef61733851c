/*
 * An IOException without a message, which StreamDecoder uses to end decoding.
 */
package com.belrozo.yuanpei.util.b;

import java.io.IOException;

public class EndOfStreamException extends IOException {

}
