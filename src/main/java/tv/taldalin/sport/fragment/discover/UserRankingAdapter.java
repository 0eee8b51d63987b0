/*
 * Reuses AttentionAndFansAdapter's rows unchanged and only renames its item callback. Every
 * onItemClick from the parent is forwarded to the given Callback as onFollowClick, with the same
 * view and position. The callback is read only when a click arrives, so a null one fails at that
 * moment rather than at construction.
 */
package tv.taldalin.sport.fragment.discover;

import android.content.Context;
import android.view.View;

import java.util.List;

import tv.taldalin.sport.adapter.AttentionAndFansAdapter;
import tv.taldalin.sport.bean.PeopleDetails;

/**
 * 用户列表 (关注与粉丝, 推荐用户): 行的样子与关注按钮都是 AttentionAndFansAdapter 的,
 * 点关注按钮时回调 onFollowClick (按钮, 位置)
 */
public class UserRankingAdapter extends AttentionAndFansAdapter {

    public interface Callback {

        void onFollowClick(View v, int position);

    }

    public UserRankingAdapter(Context context, List<PeopleDetails> people, final Callback callback) {
        super(context, people, new AttentionAndFansAdapter.Callback() {
            @Override
            public void onItemClick(View v, int p) {
                callback.onFollowClick(v, p);
            }
        });
    }
}
