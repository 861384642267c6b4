package com.pelmero.relaxed;

/**
 * What a script widget is built in.
 */
public class WidgetContext {
}
