package com.pelmero.relaxed;

/**
 * Sends one crash or ANR report: its priority, the path of the traces file to attach (null for
 * none) and the most lines of it to send. True when the report went out.
 */
public interface Uploader {
    boolean upload(int priority, String tracesPath, int maxLines);
}
