/*
 * Keeps the twelve views VotesAdapter finds once per inflated row, so recycled rows skip the
 * lookups.
 */
package tv.taldalin.sport.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VotesAdapterViewHolder
{
	TextView nickName;
	TextView title;
	ImageView avatar;
	ImageView image;
    TextView firstPercentLabel,lastPercentLabel;
    TextView optionFirst,optionLast;
    TextView firstBar,firstBarBg;
    TextView lastBar,lastBarBg;
}
