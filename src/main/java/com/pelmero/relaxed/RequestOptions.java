package com.pelmero.relaxed;

/**
 * The options of one request, as a model loader receives them.
 */
public class RequestOptions {
}
