/*
 * Template method that returns its first non-null argument, or null when every argument is null;
 * calling it with no arguments raises an argument-count error labelled ?default.
 */
package com.pelmero.relaxed;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;

import java.util.List;

public final class FirstNonNullMethod implements TemplateMethodModelEx {
    @Override
    public Object exec(List args) throws TemplateModelException {
        int size = args.size();
        if (size == 0) {
            // Bounds 1 and Integer.MAX_VALUE mean any positive number of arguments is accepted.
            throw TemplateErrors.argumentCount("?default", size, 1, Integer.MAX_VALUE);
        } else {
            // Scans left to right, so for arguments (null, x, y) the result is x and y is never
            // looked at.
            for(int i = 0; i < size; ++i) {
                TemplateModel model = (TemplateModel)args.get(i);
                if (model != null) {
                    return model;
                }
            }

            return null;
        }
    }
}
