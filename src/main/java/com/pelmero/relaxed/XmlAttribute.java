package com.pelmero.relaxed;

/**
 * An attribute of an XmlElement.
 */
public interface XmlAttribute {
    /**
     * The attribute's value: a Boolean, a String or another parsed value; null when it has none.
     */
    Object getData();
}
