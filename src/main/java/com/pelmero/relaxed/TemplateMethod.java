package com.pelmero.relaxed;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.lang.reflect.InvocationTargetException;

/**
 * A Java method or constructor a template calls through a wrapper, as BoundMethodModel runs it.
 */
public interface TemplateMethod {

    /**
     * The form with a target object, returning a wrapped template model.
     */
    TemplateModel exec(ObjectWrapper wrapper, Object object, Object[] args)
            throws TemplateModelException, InvocationTargetException, IllegalAccessException;

    /**
     * The form with no target object, returning the plain Java result.
     */
    Object exec(ObjectWrapper wrapper, Object[] args)
            throws IllegalArgumentException, InstantiationException, IllegalAccessException,
            InvocationTargetException, TemplateModelException;
}
