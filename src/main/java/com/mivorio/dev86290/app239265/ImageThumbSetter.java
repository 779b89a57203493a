/*
 * Assigns every attribute value it receives to the current FeedEntry's thumb, casting the parser's
 * entry object to FeedEntry without checking its type.
 */
package com.mivorio.dev86290.app239265;

final class ImageThumbSetter
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;

  ImageThumbSetter(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
  {
    super(element, name, attributes);
    this.owner = owner;
  }

  @Override
  public final void handleParsedAttribute(int index, String value, Object entry)
  {
    ((FeedEntry)entry).setField("thumb", value);
  }
}
