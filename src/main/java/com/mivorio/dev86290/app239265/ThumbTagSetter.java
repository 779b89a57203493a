/*
 * Sets the thumbnail of the FeedEntry being parsed to each attribute value delivered, replacing
 * any thumbnail set earlier for that entry.
 */
package com.mivorio.dev86290.app239265;

final class ThumbTagSetter
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;

  ThumbTagSetter(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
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
