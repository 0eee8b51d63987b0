package tv.taldalin.sport.activity.Message;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row click listener for the message list. A tap on a row has no effect.
 */
class MessageCenterActivity$2 implements AdapterView.OnItemClickListener {

    final MessageCenterActivity activity;

    MessageCenterActivity$2(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
