/*
 * Turns a tap on the comment list into a request. The list position is shifted by the header count
 * to index criticisms, and selectedPosition records that index before any request goes out. A
 * comment tied to a live asks for that live; a comment by someone else asks for the writer's
 * profile.
 */
package tv.taldalin.sport.activity;

import android.view.View;
import android.widget.AdapterView;

import tv.taldalin.sport.bean.Soncriticism;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * A row that stands for a live opens that live by its state (code 18); a comment row opens the
 * commenter's card (code 11). The header, the footer and one's own comments open nothing.
 */
class LiveTopicInfoActivity$2 implements AdapterView.OnItemClickListener {
    final LiveTopicInfoActivity activity;

    LiveTopicInfoActivity$2(LiveTopicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with one header, position 3 is criticisms index 2. A tap on the header
        // gives -1 and a tap on the footer gives size(), and both are ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.criticisms.size()) {
            return;
        }
        String userId = (String) SharedPreferencesUtils.getParam(activity, "userInfo", "userId", "");
        Soncriticism criticism = activity.criticisms.get(index).getCriticism();
        activity.selectedPosition = index;
        // A null or 0 live id marks a plain comment.
        if (criticism.getLiveId() != null && criticism.getLiveId() != 0) {
            activity.requestLiveInfo("http://203.0.113.1/live/" + criticism.getLiveId() + "?userId=" + userId);
        } else if (!String.valueOf(criticism.getUserId()).equals(userId)) {
            activity.listView.setClickable(false);
            activity.loadPeopleDetails("http://203.0.113.1/user?userId=" + userId + "&id=" + criticism.getUserId());
        }
    }
}
