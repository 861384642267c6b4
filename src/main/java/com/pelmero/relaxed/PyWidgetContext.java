package com.pelmero.relaxed;

/**
 * The context of widgets made from Python objects.
 */
public class PyWidgetContext extends WidgetContext {
}
