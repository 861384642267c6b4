package com.pelmero.relaxed;

/**
 * Pauses the calling thread; an interrupt ends the pause early and stays set on the thread.
 */
public class Sleeper {

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception cleared the flag; setting it again lets callers still see the
            // interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
