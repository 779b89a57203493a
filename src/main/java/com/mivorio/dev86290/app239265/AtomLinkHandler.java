/*
 * Interprets link-element attributes as type, rel and href. An image enclosure becomes both media
 * link and thumbnail, and an HTML self or alternate link becomes the entry link.
 */
package com.mivorio.dev86290.app239265;

final class AtomLinkHandler
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;
  private String rel = "";
  private String type = "";
  private String href = "";

  AtomLinkHandler(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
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
    case 0:
      this.type = value;
      break;
    case 1:
      this.rel = value;
      break;
    case 2:
    {
      // The href checks use the type and rel most recently stored by indexes 0 and 1.
      this.href = value;
      if ((this.type != null) && (this.type.indexOf("image") != -1) && (this.rel != null) && (this.rel.equals("enclosure")))
      {
        feedEntry.setField("media_link", this.href);
        feedEntry.setField("thumb", this.href);
      }
      // The link is set only when type is null or exactly "text/html" and rel is null, "self" or
      // "alternate"; an empty type string fails the first test.
      if ((this.type != null) && (!this.type.equals("text/html")))
        break;
      if ((this.rel != null) && (!this.rel.equals("self")) && (!this.rel.equals("alternate")))
        break;
      feedEntry.setField("link", value);
      break;
    }
    default:
      break;
    }
  }
}
