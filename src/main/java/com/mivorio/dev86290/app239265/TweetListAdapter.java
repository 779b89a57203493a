/*
 * Binds a list of Tweet objects to the rows of a ListView. Each row's child views are looked up
 * once and cached in a TweetViewHolder, which is stored as the row's tag and reused when the list
 * recycles the row. Binding fills the name lines and a relative time. It also fills the tweet
 * text, with user mentions, hashtags and links coloured by their entity offsets, and requests a
 * thumbnail from the shared ImageLoader. Item ids are tweet ids, which together with hasStableIds
 * let the list keep rows matched to tweets across data changes.
 */
package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import twitter4j.HashtagEntity;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public final class TweetListAdapter extends ArrayAdapter
{
    /**
     * The view ids and the row layout are fixed in the constructor, and getView reads these fields
     * rather than the resource constants.
     */
    private int  descriptionId;
    private Bitmap placeholderBitmap = null;
    private final LayoutInflater inflater;
    private int thumbnailId;
    private int nameId;
    private int screenNameId;
    private int dateId;
    private ListView listView;
    private int rowLayoutId;
    private boolean showPlaceholder = false;
    /**
     * One shared loader instance serves every row of every adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Colour for entity spans, resolved once from resources, with a fixed fallback.
     */
    private int highlightColor;
    private Context context;

    /**
     * The super call gives ArrayAdapter the row layout and the text view id, but getView below
     * does all the binding itself.
     */
    public TweetListAdapter(Context context, ArrayList items, ListView listView )
    {
        // call superclass and tell it about our data
        super(context, R.layout.twitter_list_row, R.id.twitter_description, items);
        this.context = context;
        inflater = LayoutInflater.from(context);

        // set default values
        rowLayoutId = R.layout.twitter_list_row;
        this.descriptionId = R.id.twitter_description;
        dateId = R.id.twitter_date;
        thumbnailId = R.id.thumbnail;
        nameId = R.id.twitter_name;
        screenNameId = R.id.twitter_screenname;
        this.listView = listView;
        Resources res = context.getResources();
        if (res != null)
        {
            try
            {
                // getColor throws NotFoundException for a missing id; that case falls back to the
                // same default used when Resources is null.
                highlightColor = res.getColor(R.color.secondary_color);
            }
            catch (Resources.NotFoundException e)
            {
                highlightColor = 0xFF0084C1;
            }
        }
        else
        {
            highlightColor = 0xFF0084C1;
        }
    }

    /**
     * Colours the range [start, end). Entity offsets can run past the text length, so when end
     * exceeds textLength the whole range is shifted left by the overflow. Example: start 10, end
     * 15 and length 12 give adjust 3 and a span over 7..12. If the shifted range is still invalid,
     * setSpan's IndexOutOfBoundsException is swallowed and nothing is coloured.
     */
    private void applyHighlight(Spannable text, int start, int end, int textLength)
    {
        if (text != null && start >= 0 && end >= 0)
        {
            int adjust = 0;
            if (end > textLength)
            {
                adjust = end - textLength;
            }

            try
            {
                text.setSpan(new ForegroundColorSpan(highlightColor), start - adjust, end - adjust, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            catch (IndexOutOfBoundsException e)
            {
            }
        }
    }

    @Override
    public final boolean hasStableIds()
    {
        return true;
    }

    @Override
    public final long getItemId(int position)
    {
        // -1 is the id for a missing item or status; otherwise the tweet id is used, which keeps
        // ids stable as hasStableIds promises.
        long id = -1;

        Tweet tweet = (Tweet) getItem(position);
        if (tweet != null && tweet.hasStatus())
        {
            id = tweet.getTweetId();
        }

        return id;
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        TweetViewHolder viewHolder = null;
        View view = convertView;
        // A new row is inflated only when the list has no view to recycle, and the holder built
        // here is attached as the tag so that a recycled row skips findViewById.
        if (view == null)
        {
            view = inflater.inflate(rowLayoutId, parent, false);
            if (view != null)
            {
                viewHolder = new TweetViewHolder();
                viewHolder.nameView = (TextView) view.findViewById(nameId);
                viewHolder.screenNameView = (TextView) view.findViewById(screenNameId);
                viewHolder.descriptionView = (TextView) view.findViewById(descriptionId);
                viewHolder.dateView = (TextView) view.findViewById(dateId);
                viewHolder.thumbnailView = (ImageView) view.findViewById(thumbnailId);
                view.setTag(viewHolder);
            }
        }

        if (view != null)
        {
            // Reads the holder for both new and recycled rows; a recycled row keeps the tag it got
            // when it was inflated.
            viewHolder = (TweetViewHolder) view.getTag();
            Tweet tweetData = (Tweet) getItem(position);
            if (viewHolder != null && tweetData != null && tweetData.hasStatus())
            {
                if (viewHolder.thumbnailView != null)
                {
                    // An absent image URL is passed to the loader as an empty string.
                    String url = "";
                    if (tweetData.imageUrl != null)
                    {
                        url = tweetData.imageUrl;
                    }
                    ImageLoadRequest imageLoadRequest = new ImageLoadRequest(viewHolder.thumbnailView, url);
                    // The URL is set as the thumbnail's tag before the load and cleared when
                    // loadDrawable returns a drawable at once, so a non-null tag marks a row whose
                    // image was not returned immediately.
                    viewHolder.thumbnailView.setTag(url);
                    // When null comes back, the thumbnail keeps whatever drawable it already
                    // showed.
                    Drawable drawable = imageLoader.loadDrawable(url, imageLoadRequest);
                    if (drawable != null)
                    {
                        viewHolder.thumbnailView.setImageDrawable(drawable);
                        viewHolder.thumbnailView.setTag(null);
                    }
                }

                String name = tweetData.getUserName();
                String screenName = tweetData.getScreenName();
                // Example: an empty name with screen name "ann" shows "@ann" on the name line and
                // leaves the second line empty; name "Ann" shows "Ann" and "@ann".
                if (!screenName.equals(""))
                {
                    screenName = "@" + screenName;
                }
                if (name.equals(""))
                {
                    name = screenName;
                    screenName = "";
                }

                if (viewHolder.nameView != null)
                {
                    viewHolder.nameView.setText(name);
                }

                if (viewHolder.screenNameView != null)
                {
                    viewHolder.screenNameView.setText(screenName);
                }

                if (viewHolder.descriptionView != null)
                {
                    String text = tweetData.getText();
                    // Length of the plain text, used by applyHighlight to pull entity offsets that
                    // run past the end back inside the text.
                    int textLength = text.length();
                    // BufferType.SPANNABLE makes getText return a Spannable, which the casts below
                    // rely on to add colour spans in place.
                    viewHolder.descriptionView.setText(tweetData.getText(), TextView.BufferType.SPANNABLE);

                    UserMentionEntity[] mentionEntities = null;
                    if (tweetData.status != null)
                    {
                        mentionEntities = tweetData.status.getUserMentionEntities();
                    }
                    if (mentionEntities != null)
                    {
                        // All three entity types use the same colour, and spans from the three
                        // loops are added to the same text, so they can overlap.
                        Spannable spannable = (Spannable) viewHolder.descriptionView.getText();
                        for (UserMentionEntity mention : mentionEntities)
                        {
                            applyHighlight(spannable, mention.getStart(), mention.getEnd(), textLength);
                        }
                    }

                    HashtagEntity[] hashTags = null;
                    if (tweetData.status != null)
                    {
                        hashTags = tweetData.status.getHashtagEntities();
                    }
                    if (hashTags != null)
                    {
                        Spannable spannable = (Spannable) viewHolder.descriptionView.getText();
                        for (HashtagEntity hashTag : hashTags)
                        {
                            applyHighlight(spannable, hashTag.getStart(), hashTag.getEnd(), textLength);
                        }
                    }

                    URLEntity[] urls = null;
                    if (tweetData.status != null)
                    {
                        urls = tweetData.status.getURLEntities();
                    }
                    if (urls != null)
                    {
                        Spannable spannable = (Spannable) viewHolder.descriptionView.getText();
                        for (URLEntity url : urls)
                        {
                            applyHighlight(spannable, url.getStart(), url.getEnd(), textLength);
                        }
                    }
                }

                if (viewHolder.dateView != null)
                {
                    Date then = null;
                    if (tweetData.status != null)
                    {
                        then = tweetData.status.getCreatedAt();
                    }
                    // The relative time is measured against the moment of binding, so it changes
                    // only when the row is bound again.
                    Date now = new Date();
                    if (then != null)
                    {
                        viewHolder.dateView.setText(RelativeTimeFormatter.format(then, now));
                    }
                    else
                    {
                        viewHolder.dateView.setText("");
                    }
                }
            }
        }

        return view;
    }

}
