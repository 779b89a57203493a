/*
 * Caches the child views of one tweet row so that TweetListAdapter looks them up only when the row
 * is inflated.
 */
package com.mivorio.dev86290.app239265;

import android.widget.ImageView;
import android.widget.TextView;

final class TweetViewHolder
{
    TextView nameView = null;
    TextView screenNameView = null;
    TextView descriptionView = null;
    TextView dateView = null;
    ImageView thumbnailView = null;
    int state = 0;
}
