package com.pelmero.relaxed;

import org.python.core.PyObject;

/**
 * Value converter between Java objects and Python objects.
 */
public abstract class ScriptValueConverter {
    public abstract boolean accepts(Object value);
    public abstract Object convert(Object value);
    public abstract String toStr(PyObject value);
}
