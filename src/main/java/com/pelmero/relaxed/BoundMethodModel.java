/*
 * Pairs a TemplateMethod with a fixed argument array, so that it can later be invoked with only an
 * object wrapper and, optionally, a target object. Both exec overloads forward to the wrapped
 * method and pass the stored arguments unchanged.
 */
package com.pelmero.relaxed;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.lang.reflect.InvocationTargetException;

public class BoundMethodModel extends TemplateMethodBase {

    public final TemplateMethod method;
    public final Object[] args;

    public BoundMethodModel(TemplateMethod method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * The given object is passed as the invocation target, ahead of the stored arguments.
     */
    public TemplateModel exec(ObjectWrapper owrapper, Object object) throws TemplateModelException, InvocationTargetException, IllegalAccessException {
        return this.method.exec(owrapper, object, this.args);
    }

    public Object exec(ObjectWrapper owrapper) throws IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, TemplateModelException {
        return this.method.exec(owrapper, this.args);
    }

    public TemplateMethod getMethod() {
        return this.method;
    }
}
