/*
 * Template method that returns the parent of the given node; the Environment argument is ignored.
 */
package com.pelmero.relaxed;

import freemarker.core.Environment;
import freemarker.template.TemplateModelException;

public class ParentNodeMethod extends TemplateMethod {
    public ParentNodeMethod() {

    }

    @Override
    public TemplateValue exec(TemplateNode node, Environment env) throws TemplateModelException {
        return node.getParentNode();
    }
}
