/*
 * Stand-in for the com.xml.parser.handler library, which no registry serves: a small working
 * replacement written from its callers. An ElementHandler matches one element by its qualified
 * name ("item", "media:content") below its parent's element; parse walks an XML stream with
 * XmlPullParser and calls the handlers of the elements that match, skipping the rest.
 */
package com.xml.parser.handler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElementHandler {
    private final Map<String, ElementHandler> children = new HashMap<String, ElementHandler>();
    private final Map<String, List<AttributeHandler>> attributeHandlers = new HashMap<String, List<AttributeHandler>>();
    private final StringBuilder text = new StringBuilder();

    /** A document handler: its children match the document element. */
    public ElementHandler() {
    }

    /** A handler of the elements called name directly inside the parent's elements. */
    public ElementHandler(ElementHandler parent, String name) {
        parent.children.put(name, this);
    }

    /** Called at the element's start tag, after the attribute handlers of the element. */
    public void handleStart(Object entry) {
    }

    /** Called at the element's end tag with its text, trimmed. */
    public void handleEnd(String text, Object entry) {
    }

    final void addAttributeHandler(String name, AttributeHandler handler) {
        List<AttributeHandler> handlers = attributeHandlers.get(name);
        if (handlers == null) {
            handlers = new ArrayList<AttributeHandler>();
            attributeHandlers.put(name, handlers);
        }
        handlers.add(handler);
    }

    /** Parses the stream from this document handler; encoding null lets the parser detect it. */
    public final void parse(InputStream in, String encoding, Object entry) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(in, encoding);
        // The handlers of the open elements, innermost last; null for an element no handler matched.
        List<ElementHandler> open = new ArrayList<ElementHandler>();
        open.add(this);
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            ElementHandler current = open.get(open.size() - 1);
            if (event == XmlPullParser.START_TAG) {
                ElementHandler child = null;
                if (current != null) {
                    List<AttributeHandler> handlers = current.attributeHandlers.get(parser.getName());
                    if (handlers != null) {
                        for (AttributeHandler handler : handlers) {
                            handler.handleAttributes(parser, entry);
                        }
                    }
                    child = current.children.get(parser.getName());
                }
                if (child != null) {
                    child.text.setLength(0);
                    child.handleStart(entry);
                }
                open.add(child);
            } else if (event == XmlPullParser.TEXT && current != null) {
                current.text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                open.remove(open.size() - 1);
                if (current != null) {
                    current.handleEnd(current.text.toString().trim(), entry);
                }
            }
        }
        if (open.size() > 1) {
            throw new XmlPullParserException("Unexpected end of document", parser, null);
        }
    }
}
