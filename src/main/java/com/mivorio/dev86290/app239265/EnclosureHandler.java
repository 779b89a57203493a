/*
 * Reads an enclosure's type and URL attributes and uses the URL as the entry's thumbnail when the
 * type mentions an image.
 */
package com.mivorio.dev86290.app239265;

final class EnclosureHandler
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;
  private String linkType = "";
  private String enclosureUrl = "";

  EnclosureHandler(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
  {
    super(element, name, attributes);
    this.owner = owner;
  }

  @Override
  public final void handleParsedAttribute(int index, String value, Object entry)
  {
    FeedEntry feedEntry = (FeedEntry)entry;
    // The type from index 0 is kept in a field, so the index-1 check sees the most recent type
    // stored on this handler; any other index changes no entry field.
    switch (index)
    {
    case 0:
    {
      this.linkType = value;
      break;
    }
    case 1:
    {
      this.enclosureUrl = value;
      // indexOf matches any type containing "image", such as "image/jpeg".
      if ((this.linkType != null) && (this.linkType.indexOf("image") != -1))
        feedEntry.setField("thumb", this.enclosureUrl);
      break;
    }
    default:
      break;
    }
  }
}
