/*
 * Copies each attribute value handed to it straight into the current feed entry's thumb field, so
 * the last value seen becomes the thumbnail.
 */
package com.mivorio.dev86290.app239265;

final class EnclosureThumbSetter
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;

  EnclosureThumbSetter(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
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
