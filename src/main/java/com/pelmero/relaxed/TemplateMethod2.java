package com.pelmero.relaxed;

import freemarker.template.TemplateModelException;

import java.util.List;

/**
 * A template method called with its list of argument models.
 */
public interface TemplateMethod2 {

    Object exec(List args) throws TemplateModelException;
}
