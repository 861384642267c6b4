package com.pelmero.relaxed;

import org.python.core.PyObject;

/**
 * Wraps a Python object as a script widget.
 */
public final class PyObjectFactory implements ScriptWidgetFactory {
    @Override
    public ScriptWidget create(Object provider, WidgetContext context) {
        // Casts throw ClassCastException unless provider is a PyObject and context a
        // PyWidgetContext.
        PyScriptWidget pyObjectAwareWdgt = new PyScriptWidget((PyObject) provider, (PyWidgetContext) context);
        return pyObjectAwareWdgt;
    }
}
