package com.pelmero.relaxed;

/**
 * An element of a parsed XML document.
 */
public interface XmlElement {
    /**
     * The element's attribute of that name, or null when it has none.
     */
    XmlAttribute attribute(String key);
}
