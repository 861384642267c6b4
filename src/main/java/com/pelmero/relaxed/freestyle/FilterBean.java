package com.pelmero.relaxed.freestyle;

/**
 * The filter applied to a photo layer; the emoji editor applies none.
 */
public class FilterBean {
}
