/*
 * Writes each attribute value it is given into the entry's thumb field; the entry object passed by
 * the parser must be a FeedEntry.
 */
package com.mivorio.dev86290.app239265;

final class MediaThumbSetter
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;

  MediaThumbSetter(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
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
