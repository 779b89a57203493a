/*
 * Collects two attribute values per element and, when the second equals "5", copies the first into
 * the entry's media link field.
 */
package com.mivorio.dev86290.app239265;

final class MediaLinkHandler
extends com.xml.parser.handler.AttributeHandler
{
  final FeedParser owner;
  private String typeCode = "";
  private String linkValue = "";

  MediaLinkHandler(FeedParser owner, com.xml.parser.handler.ElementHandler element, String name, String... attributes)
  {
    super(element, name, attributes);
    this.owner = owner;
  }

  @Override
  public final void handleParsedAttribute(int index, String value, Object entry)
  {
    FeedEntry feedEntry = (FeedEntry)entry;
    // Index 0 only stores the link. Index 1 decides, using whatever link the latest index-0 call
    // stored, because both fields keep their values across calls on this handler.
    switch (index)
    {
    default:
      return;
    case 0:
      this.linkValue = value;
      return;
    case 1:
    }
    this.typeCode = value;
    if ((this.typeCode != null) && (this.typeCode.equals("5")))
      feedEntry.setField("media_link", this.linkValue);
  }
}
