/*
 * Reads an XmlElement attribute as a boolean: a missing attribute or null data gives false,
 * Boolean data is used as is, and other data is true only when its text equals "true" ignoring
 * case.
 */
package com.pelmero.relaxed;

public class BooleanParser {

    public static boolean getBooleanAttribute(XmlElement node, String key) {
        XmlAttribute attribute = node.attribute(key);
        return parseBoolean(attribute);
    }

    public static boolean parseBoolean(XmlAttribute attribute) {
        if (attribute == null) {
            return false;
        }
        Object dataObj = attribute.getData();
        if (dataObj == null) {
            return false;
        }
        // For example "TRUE" gives true, while "1" or "yes" gives false.
        return dataObj instanceof Boolean
                ? (boolean) ((Boolean) dataObj)
                : "true".equalsIgnoreCase(dataObj.toString());
    }

}
