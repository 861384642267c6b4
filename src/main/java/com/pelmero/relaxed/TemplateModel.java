package com.pelmero.relaxed;

/**
 * A value a template works with.
 */
public interface TemplateModel {
}
