package com.pelmero.relaxed;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

/**
 * Builds the model of a class with the wrapper it was made with.
 */
public abstract class ObjectModelFactory {

    public final ObjectWrapper objectWrapper;

    /**
     * The wrapper is set once, and every model this factory builds uses it.
     */
    public ObjectModelFactory(ObjectWrapper objectWrapper) {
        this.objectWrapper = objectWrapper;
    }

    public ObjectWrapper getObjectWrapper() {
        return objectWrapper;
    }

    /**
     * Subclasses build the model of clazz and report failure as TemplateModelException.
     */
    public abstract TemplateModel createModel(Class clazz) throws TemplateModelException;
}
