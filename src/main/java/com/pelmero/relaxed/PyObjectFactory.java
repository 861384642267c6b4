package com.pelmero.relaxed;

import freemarker.ext.jython.JythonModel;
import freemarker.ext.jython.JythonWrapper;
import freemarker.ext.util.ModelFactory;
import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;

import org.python.core.PyObject;

/**
 * Wraps a Python object as a template model.
 */
public final class PyObjectFactory implements ModelFactory {
    @Override
    public TemplateModel create(Object provider, ObjectWrapper context) {
        // Casts throw ClassCastException unless provider is a PyObject and context a
        // JythonWrapper.
        return new JythonModel((PyObject) provider, (JythonWrapper) context);
    }
}
