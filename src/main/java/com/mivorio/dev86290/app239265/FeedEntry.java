/*
 * Accumulates the fields of one parsed feed item. Handlers push values through setField by key,
 * which resolves relative links against base values, appends text and formats dates. reset clears
 * the per-item fields but keeps the fetch date, feed-level base and channel image, so one object
 * can be reused for successive items. extractThumbFromHtml fills an empty thumbnail from the first
 * img tag in HTML.
 */
package com.mivorio.dev86290.app239265;

import android.content.ContentResolver;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class FeedEntry
{
  String title;
  String pubDate;
  String guid;
  String link;
  String mediaLink;
  String description;
  String content;
  String fetchedDate;
  String updated;
  String encoded;
  String channelImage;
  /**
   * valid starts true on every reset; hasDate turns true once a pubdate or updated value is set.
   */
  boolean valid;
  boolean hasDate;
  private String feedXmlBase;
  private String baseUrl;
  long sourceId;
  String thumb;
  ContentResolver resolver;
  boolean persistent;
  boolean fromCache = false;

  FeedEntry(ContentResolver resolver, long sourceId, boolean persistent, boolean fromCache)
  {
    this.persistent = persistent;
    this.resolver = resolver;
    this.sourceId = sourceId;
    this.fromCache = fromCache;

  // fetchedDate must be set before reset runs, because reset copies it into pubDate as the default
  // date for items without one.
  this.fetchedDate = RelativeTimeFormatter.getCurrentDate();

	reset();
    // These feed-level values are set after reset and are not touched by it, so they survive from
    // item to item.
    this.feedXmlBase = "";
    this.channelImage = "";
  }

  public final void reset()
  {
    this.title = "";
    this.guid = "";
    this.link = "";
    this.mediaLink = "";
    this.thumb = "";
    this.description = "";
    this.content = "";
    this.pubDate = this.fetchedDate;
    this.updated = "";
    this.encoded = "";
    this.baseUrl = "";
    this.valid = true;
    this.hasDate = false;
  }

  public final void setField(String key, String value)
  {
    // Keys are compared with ==, so callers must pass the same interned literals such as "title";
    // an equal string built at run time matches no key and is ignored.
    if (key == "title")
    {
      this.title = value;
      return;
    }

    if (key == "guid")
    {
      this.guid = value;
      return;
    }

    if (key == "link")
    {
      if (value.startsWith("/"))
	  {
	  	  value = value.substring(1);
	  }

      if (value != null)
	  {
	  	  if ((this.baseUrl.equals("")) || (value.indexOf("http://") != -1) || (value.indexOf("https://") != -1))
		  {
		  	  this.link = value;
		  }
		  else
		  {
		  	  this.link = (this.baseUrl + "/" + value);
		  }
	  }

    	// NUL characters are removed and surrounding whitespace is trimmed from the stored link.
    	this.link = this.link.replaceAll("\\x00", "");


      this.link = this.link.trim();
      return;
      }

      if (key == "media_link")
      {
        if (value.startsWith("/"))
		{
          value = value.substring(1);
		}

        if (value != null)
		{
		    if ((this.baseUrl.equals("")) || (value.indexOf("http://") != -1) || (value.indexOf("https://") != -1))
		    {
		  	  this.mediaLink = value;
		  }
		  else
		  {
		  	  this.mediaLink = (this.baseUrl + "/" + value);
		  }
		}

        this.mediaLink = this.mediaLink.replaceAll("\\x00", "");
        return;
      }

      if (key == "description")
      {
        // Repeated values are joined with one space: "a" then "b" give "a b".
        if (!this.description.equals(""))
          this.description = (this.description + " ");

        this.description += value;
        return;
      }

      if (key == "content")
      {
        if (!this.content.equals(""))
          this.content = (this.content + " ");

        this.content += value;
        return;
      }

      if (key == "pubdate")
      {
        this.hasDate = true;
        this.pubDate = RelativeTimeFormatter.formatDate(value);
        return;
      }

      if (key == "updated")
      {
        this.hasDate = true;
        this.updated = RelativeTimeFormatter.formatDate(value);
        return;
      }

      if (key == "thumb")
      {
        this.thumb = value;
        return;
      }

      if (key == "encoded")
      {
        this.encoded = value;
        return;
      }

      if (key == "xmlbase")
      {
        if (value.startsWith("/"))
          value = value.substring(1);

        if (value.endsWith("/"))
          value = value.substring(0, value.length() - 1);

        // With no base yet, the feed base is prefixed; a later xmlbase is appended. Feed base "f",
        // then "/a/", then "b" give "f/a" and then "f/a/b", until reset clears it.
        if (this.baseUrl.equals(""))
        {
          if (!this.feedXmlBase.equals(""))
          {
            this.baseUrl = (this.feedXmlBase + "/" + value);
            return;
          }
          this.baseUrl = value;
          return;
        }

        this.baseUrl += "/" + value;
        return;
      }

      if (key == "feed_xmlbase")
      {
        int lastSlash = value.lastIndexOf("/");
        // A last path segment containing a dot is treated as a file and dropped: "h/dir/feed.xml"
        // gives "h/dir". The host after "//" is no segment: "http://h.example" stays whole.
        if ((lastSlash != -1) && (value.indexOf(".", lastSlash) != -1) && !value.startsWith("//", lastSlash - 1))
          value = value.substring(0, lastSlash);

        if (value.endsWith("/"))
          value = value.substring(0, value.length() - 1);

        this.feedXmlBase = value;
        return;
      }

      if (key == "channel_image")
        this.channelImage = value;
    }

    /**
     * Extracts the first image URL from the HTML in the specified string and puts it in the feed entry's thumb field.
     * @param html The string to be parsed.
     * @return true if an image URL was found in the string; otherwise false.
     */
    final boolean extractThumbFromHtml(String html)
    {
      boolean found = false;

      // An existing thumbnail always wins; the HTML is parsed only when thumb is empty.
      if ((this.thumb == null) || (this.thumb.equals("")))
      {
        Document doc = Jsoup.parse(html);

        if (doc == null)
        {
          doc = Jsoup.parseBodyFragment(html);
        }

        if (doc != null)
        {
          Element imgElement = doc.select("img").first();
          if (imgElement != null)
          {
            thumb = imgElement.attr("src");
          }
        }

        if ((thumb != null) && (!(thumb.equals(""))))
        {
          found = true;
        }
      }
      return found;
    }
}
