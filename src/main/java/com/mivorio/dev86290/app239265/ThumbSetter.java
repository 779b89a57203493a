/*
 * Stores every parsed attribute value it receives, whatever its index, as the thumbnail of the
 * current feed entry, so a later value overwrites an earlier one.
 */
package com.mivorio.dev86290.app239265;

final class ThumbSetter
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;

  ThumbSetter(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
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
