/*
 * Base type with no fields of its own; subclasses inherit the JSON toString and Serializable.
 */
package com.selvenia.base.framework;

public class BaseRequest extends BaseEntity {
}
