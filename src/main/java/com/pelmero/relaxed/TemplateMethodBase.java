package com.pelmero.relaxed;

/**
 * Base of the method models templates call.
 */
public class TemplateMethodBase {
}
