package com.pelmero.relaxed;

/**
 * Something that gives a text.
 */
public interface TextSource {

    /**
     * Nothing in this contract says the text is never null.
     */
    String getText();
}
