/*
 * Stand-in for the com.xml.parser.handler library, which no registry serves: a small working
 * replacement written from its callers. An AttributeHandler reads the named attributes of the
 * elements called name directly inside the given element's elements.
 */
package com.xml.parser.handler;

import org.xmlpull.v1.XmlPullParser;

public abstract class AttributeHandler {
    private final String[] attributes;

    public AttributeHandler(ElementHandler element, String name, String... attributes) {
        this.attributes = attributes;
        element.addAttributeHandler(name, this);
    }

    /** Called once per named attribute, in the given order, with null for one that is absent. */
    public abstract void handleParsedAttribute(int index, String value, Object entry);

    final void handleAttributes(XmlPullParser parser, Object entry) {
        for (int i = 0; i < attributes.length; i++) {
            handleParsedAttribute(i, parser.getAttributeValue(null, attributes[i]), entry);
        }
    }
}
