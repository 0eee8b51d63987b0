package tv.taldalin.sport.adapter;

import android.view.View;

/**
 * Implemented by the host to learn which row's action image was tapped. position indexes the
 * adapter's list.
 */
public   interface NewsAdapter$Callback {
    public void onItemImageClick(View v, int position);

}
