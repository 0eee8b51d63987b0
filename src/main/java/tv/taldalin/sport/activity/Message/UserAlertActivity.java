/*
 * Lists alert messages in a swipe-to-delete list, filled here with fifty generated sample rows.
 * NewsAdapter receives the same list object, this activity as its image-click callback, and a
 * DeleteHandler. After a delete the adapter sends what 5, and the handler then calls turnToNormal
 * on the list view. Item taps show a toast with the position only when the list reports it can be
 * clicked.
 */
package tv.taldalin.sport.activity.Message;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.adapter.NewsAdapter;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Message;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.view.widget.SwipeDeleteListview;

public class UserAlertActivity extends BaseActivity implements View.OnClickListener, NewsAdapter.Callback {

    /**
     * Package-private so the nested handler and click listener can reach it.
     */
    SwipeDeleteListview listView;

    private NewsAdapter adapter;
    private List<Message> messages = new ArrayList<Message>();
    private ImageView selectedImage;
    private int selectedPosition;

    private Handler handler = new DeleteHandler(this);


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_user_alert);
    }

    @Override
    public void initView() {


        listView = (SwipeDeleteListview) findViewById(R.id.listView);

        // The adapter keeps a reference to this messages list, so the rows added below reach it
        // without any copying.
        adapter = new NewsAdapter(UserAlertActivity.this, messages, UserAlertActivity.this, handler);

        for (int i = 0; i < 50; i++) {
            Message m = new Message();
            m.setNickName("大能猫");
            m.setContent("big can cat " + i);
            m.setPhoto(null);
            messages.add(m);
        }

        // The list is filled before the adapter is attached, so the first layout already has all
        // 50 rows.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AlertItemClickListener(this));
    }

    @Override
    public void initData() {
        MyAapplication.getInstance().addActivity(this);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onItemImageClick(View v, int position) {
        // Stores the tapped image and its row. The cast holds because NewsAdapter only passes its
        // actionImage view.
        selectedImage = (ImageView) v;
        selectedPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    static class DeleteHandler
      extends Handler
    {
      final UserAlertActivity activity;

      DeleteHandler(UserAlertActivity paramUserAlertActivity) {
        this.activity = paramUserAlertActivity;
      }

      public void handleMessage(android.os.Message paramMessage) {
        switch (paramMessage.what)
        {
        default: 
          break;
        // Code 5 is the value NewsAdapter sends after removing a row.
        case 5: 
          this.activity.listView.turnToNormal();
        }

        super.handleMessage(paramMessage);
      }
    }

    static class AlertItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        final UserAlertActivity activity;

        AlertItemClickListener(UserAlertActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (activity.listView.canClick()){
                Toast.makeText(activity,"点击了"+position,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
