package com.pelmero.relaxed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Turns the text read from in into the text written to out.
 */
public interface TemplateProcessor {

    /**
     * Failures reading in or writing out reach the caller as IOException.
     */
    void process(Reader in, Writer out) throws IOException;
}
