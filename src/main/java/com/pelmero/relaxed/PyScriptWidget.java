package com.pelmero.relaxed;

import org.python.core.PyObject;

/**
 * A Python object as a script widget.
 */
public class PyScriptWidget extends ScriptWidget {

    public final PyObject object;

    public final PyWidgetContext context;

    public PyScriptWidget(PyObject object, PyWidgetContext context) {
        this.object = object;
        this.context = context;
    }
}
