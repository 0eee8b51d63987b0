package tv.taldalin.sport.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
 */
class NewsAdapter$ViewHolder {

    CircleImageView avatar;
    TextView nickName;
    TextView content;
    ImageView actionImage;
    TextView deleteText;

}
