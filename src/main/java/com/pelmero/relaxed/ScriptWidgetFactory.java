package com.pelmero.relaxed;

/**
 * Builds a script widget for an object of the scripting language.
 */
public interface ScriptWidgetFactory {

    ScriptWidget create(Object provider, WidgetContext context);
}
