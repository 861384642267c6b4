/*
 * Builds FreeMarker's argument-count error for a method called with count arguments outside
 * min..max, and returns it rather than throwing it.
 */
package com.pelmero.relaxed;

import freemarker.core._MessageUtil;
import freemarker.template.TemplateModelException;

/**
 * Errors template methods report.
 */
public final class TemplateErrors {

    public static TemplateModelException argumentCount(String methodName, int count, int min, int max) {
        return _MessageUtil.newArgCntError(methodName, count, min, max);
    }
}
