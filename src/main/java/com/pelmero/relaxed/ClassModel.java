package com.pelmero.relaxed;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;

/**
 * The model of a class (its static members), made by ClassModelFactory.
 */
public class ClassModel implements TemplateModel {

    /**
     * Kept as a raw Class, so any class can be given.
     */
    public final Class clazz;

    public final ObjectWrapper objectWrapper;

    public ClassModel(Class clazz, ObjectWrapper objectWrapper) {
        this.clazz = clazz;
        this.objectWrapper = objectWrapper;
    }
}
