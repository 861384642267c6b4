/*
 * Collects everything written to it in a shared StringBuffer. Only when it is closed does it run
 * the buffered text through the TemplateProcessor and write the processed result to the underlying
 * writer.
 */
package com.pelmero.relaxed;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

public class BufferingTemplateWriter extends Writer {

    public final Writer out;
    public final StringBuffer buffer;
    public final TemplateProcessor processor;

    public BufferingTemplateWriter(TemplateProcessor processor, StringBuffer buffer, Writer out) {
        this.processor = processor;
        this.buffer = buffer;
        this.out = out;
    }

    @Override
    public void write(char[] map, int i, int j) {
        this.buffer.append(map, i, j);
    }

    @Override
    public void flush() throws IOException {
        this.out.flush();
    }

    @Override
    public void close() throws IOException {
        StringReader in = new StringReader(this.buffer.toString());
        StringWriter out = new StringWriter();
        this.processor.process(in, out);
        this.out.write(out.toString());
    }

}
