/*
 * Reads two attributes per element. When the second contains "image", it records the first as the
 * entry's media link and, if no thumbnail is set yet, as its thumbnail.
 */
package com.mivorio.dev86290.app239265;

final class MediaContentHandler
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;
  private String mediaUrl = "";
  private String mediaType = "";

  MediaContentHandler(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
  {
    super(element, name, attributes);
    this.owner = owner;
  }

  @Override
  public final void handleParsedAttribute(int index, String value, Object entry)
  {
    FeedEntry feedEntry = (FeedEntry)entry;
    switch (index)
    {
    default:
      return;
    case 0:
      this.mediaUrl = value;
      return;
    case 1:
    }
    this.mediaType = value;
    if ((this.mediaType != null) && (this.mediaType.indexOf("image") != -1))
    {
      // A thumb set earlier, by another handler or an earlier element, is kept; only an empty
      // thumb is filled here, while media_link is always overwritten.
      if ("".equals(feedEntry.thumb))
        feedEntry.setField("thumb", this.mediaUrl);
      feedEntry.setField("media_link", this.mediaUrl);
    }
  }
}
