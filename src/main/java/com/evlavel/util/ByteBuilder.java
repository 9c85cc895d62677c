/*
 * Wraps a caller's byte array and reads or writes fixed-width fields in it by offset and length.
 * Strings become bytes through the encoding set with setEncoding, or the platform default if none
 * is set. Writes go straight into the wrapped array, and getBytes returns that same array object.
 */
package com.evlavel.util;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ByteBuilder {

    private static final String CLASS_NAME = "ByteBuilder";
    private static final Logger logger = Logger.getLogger( CLASS_NAME );

    private byte[] bytes = null;
    
    private String encoding = null;
    
    // only used to get values
    private boolean allowVariableLength = false;

    public ByteBuilder(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isAllowVariableLength() {
        return allowVariableLength;
    }

    public void setAllowVariableLength(boolean allowVariableLength) {
        this.allowVariableLength = allowVariableLength;
    }
    
    /**
     * Decoding a sample through the named charset throws UnsupportedEncodingException before the
     * field is assigned, so an unsupported name keeps the previous encoding.
     */
    public void setEncoding( String encoding ) throws UnsupportedEncodingException {
        // throws if the encoding is not supported
        new String("asdf".getBytes(), encoding);
        this.encoding = encoding;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * A null value writes nothing. Shorter bytes are copied and the rest of the field is filled
     * with zeros, while longer bytes are cut to length with a warning. With one byte per character
     * and length 5, "AB" gives A, B, 0, 0, 0, and "ABCDEFG" gives A through E.
     */
    public void setValue(int offset, int length, String value) {
        if (value != null) {
            byte[] vbytes = null;
            if (encoding == null) {
                vbytes = value.getBytes();
            } else {
                try {
                    vbytes = value.getBytes( encoding );
                } catch (UnsupportedEncodingException e) {
                    logger.log(Level.SEVERE, "should never happen", e);
                }
            }
            
            if (vbytes == null) {
                logger.warning("bytes were null!");
            } else {
                // the incoming value fills the whole length of this cobol value
                if (vbytes.length >= length) {
                    if (vbytes.length > length) {
                        logger.warning("cobol value is longer than can fit");
                    }
                    
                    for (int i = 0; i < length; ++i) {
                        this.bytes[offset + i] = vbytes[i];
                    }
                } else if (vbytes.length < length) {
                    for (int i = 0; i < vbytes.length; ++i) {
                        this.bytes[offset + i] = vbytes[i];
                    }

                    // pad the rest
                    for (int i = vbytes.length; i < length; ++i) {
                        this.bytes[offset + i] = 0;
                    }
                }
            }
        }
    }

    /**
     * Returns a new array of length bytes. With allowVariableLength set, copying stops at the end
     * of the wrapped array and the remaining bytes stay zero. Without it, reading past the end
     * throws ArrayIndexOutOfBoundsException.
     */
    public byte[] getValue(int offset, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; ++i) {
            // check to see if we reached the end of the buffer
            if (allowVariableLength && offset + i >= this.bytes.length) {
                break;
            }

            bytes[i] = this.bytes[offset + i];
        }
        
        return bytes;
    }
}
