package tv.taldalin.sport.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecycleAdapter$ViewHolder extends RecyclerView.ViewHolder {
    ImageView videoPic;
    LinearLayout lvLinearLayout;
    TextView videoScheduleTheme;
    CircleImageView livingScheduleHead;
    TextView tvLivingTime;
    TextView tvLivingYear;
    TextView videoScheduleUser;
    TextView tvAttention;
    ImageView iconUlooked;
    TextView tvConcernedCountUlook;
    RelativeLayout rlSunscribe;
    ImageView iconCircle;
    TextView tvConcernedCountLive;
    RelativeLayout rlMliveSign;
    ImageView iconLiving;
    TextView tvConcernedCountLiving;
    RelativeLayout rlLivingSign;

    /**
     * Only videoPic is looked up here, by a raw numeric id. The other sixteen fields stay null
     * until the injector's inject fills them.
     */
    public RecycleAdapter$ViewHolder(View itemView) {
        super(itemView);
        videoPic = (ImageView) itemView.findViewById(2131558814);
    }
}
