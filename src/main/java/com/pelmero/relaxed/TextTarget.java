/*
 * A TextSource that also exposes a settable target string and redeclares getText.
 */
package com.pelmero.relaxed;

public interface TextTarget extends TextSource{
    void setTarget(String target);
    String getTarget();
    @Override
    String getText();
}
