package com.pelmero.relaxed;

/**
 * Hidden-string accessor of the code. The strings stay as the code gives them: nothing is decoded,
 * decode returns its argument as given.
 */
public class StringDecoder {

    /**
     * Identity: the result is the argument itself, null included.
     */
    public static String decode(String value) {
        return value;
    }
}
