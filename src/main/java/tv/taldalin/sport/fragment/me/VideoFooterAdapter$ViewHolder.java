package tv.taldalin.sport.fragment.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoFooterAdapter$ViewHolder extends RecyclerView.ViewHolder {
   ImageView backplayBackground;
   ImageView playIcon;
   TextView backTheme;
   CircleImageView authorHead;
   TextView authorName;
   ImageView fansHead;
   TextView audienceCounts;
   ImageView loveHead;
   TextView loveCounts;
   RelativeLayout rlRight;
   RelativeLayout llPlayback;
   TextView tvLiveCategory;
   TextView tvLiveTotaltime;
   final VideoFooterAdapter adapter;
   ImageView loadingIcon;
   public int viewType;
   TextView footerText;

   public VideoFooterAdapter$ViewHolder(VideoFooterAdapter videofooteradapter, View itemView, int viewType) {
      super(itemView);
      this.adapter = videofooteradapter;
      this.viewType = viewType;
      if (viewType == videofooteradapter.footerViewType) {
         this.loadingIcon = (ImageView)itemView.findViewById(2131559376);
         this.footerText = (TextView)itemView.findViewById(2131559377);
      }
      if (viewType == videofooteradapter.itemViewType) {
         ButterKnife.inject(this, itemView);
      }
   }
}
