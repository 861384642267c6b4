package com.pelmero.relaxed;

/**
 * Page views of the function pages, counted as statistics events.
 */
public class PagePV {

    public static void pageEvent(String page) {
        // One event per call, so each visit to a page is counted again.
        Analytics.onEvent("PagePV", "page", page);
    }
}
