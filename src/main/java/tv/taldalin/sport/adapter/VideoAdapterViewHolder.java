package tv.taldalin.sport.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views, stored as the row's tag.
 */
class VideoAdapterViewHolder
{
	TextView title;
	ImageView image;
	TextView audience;
    TextView likes;
	TextView date;
}
