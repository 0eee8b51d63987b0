package tv.taldalin.sport.activity.Message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class UserAlertActivity$2 implements android.widget.AdapterView.OnItemClickListener {

    final UserAlertActivity activity;

    UserAlertActivity$2(UserAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The toast only appears when the list's canClick() allows it. Otherwise the tap is
        // ignored.
        if (activity.listView.canClick()){
            Toast.makeText(activity,"点击了"+position,Toast.LENGTH_SHORT).show();
        }
    }
}
