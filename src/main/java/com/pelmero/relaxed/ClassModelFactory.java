/*
 * Builds a ClassModel for a given Class, using the ObjectWrapper this factory was created with.
 */
package com.pelmero.relaxed;

import freemarker.template.ObjectWrapper;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

public class ClassModelFactory extends ObjectModelFactory {

    public ClassModelFactory(ObjectWrapper objectWrapper) {
        super(objectWrapper);
    }

    @Override
    public TemplateModel createModel(Class clazz) throws TemplateModelException {
        return new ClassModel(clazz, this.getObjectWrapper());
    }
}
