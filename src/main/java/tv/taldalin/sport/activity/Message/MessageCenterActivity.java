/*
 * Shows a message center screen whose setup is split across the initLayout, initView, initListener
 * and initData overrides, with initListener relying on the views found in initView. Messages held
 * in messageBundle are sorted into notice, alert and system lists, and the notice and alert counts
 * are shown as badges. A Handler bound to this activity turns result codes into actions: 0
 * classifies the messages, 1 logs a failure, and 2 reveals the empty view.
 */
package tv.taldalin.sport.activity.Message;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Message;
import tv.taldalin.sport.bean.Messages;
import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout emptyView;
    private TextView alertCountView;
    private TextView noticeCountView;
    private RelativeLayout noticeLayout;
    private RelativeLayout alertLayout;
    private ImageView backButton;
    private ListView messageList;
    private String userId;
    private String accessToken;
    /**
     * These are compile-time constants, which is what lets classifyMessages use them as switch
     * case labels.
     */
    private final int systemType = 0;
    private final int alertType = 1;
    private final int noticeType = 2;
    /**
     * classifyMessages appends to these lists, and the badge counts shown on screen are read from
     * their sizes.
     */
    private List<Message> systemMessages = new ArrayList<>();
    private List<Message> noticeMessages = new ArrayList<>();
    private List<Message> alertMessages = new ArrayList<>();
    /**
     * Starts null, and classifyMessages returns early while it is still null.
     */
    private Messages messageBundle;
    /**
     * Created during construction, so it posts to the Looper of the thread that builds the
     * activity.
     */
    private Handler handler = new MessageHandler(this);


    @Override
    public void initLayout() {
        // Must run before initView, because findViewById only finds views once this layout is the
        // content view.
        setContentView(R.layout.activity_message_center);
        ButterKnife.inject(this);
    }

    @Override
    public void initView() {
        emptyView=(RelativeLayout) findViewById(R.id.emptyView);
        alertCountView = (TextView) findViewById(R.id.alertCount);
        noticeCountView = (TextView) findViewById(R.id.noticeCount);
        noticeLayout = (RelativeLayout) findViewById(R.id.noticeLayout);
        alertLayout = (RelativeLayout) findViewById(R.id.alertLayout);
        backButton = (ImageView) findViewById(R.id.backButton);
        messageList = (ListView) findViewById(R.id.messageList);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);

        // Needs messageList from initView; if initView has not run, this call throws a
        // NullPointerException.
        messageList.setOnItemClickListener(new MessageItemClickListener(this));

    }

    @Override
    public void initData() {
        MyAapplication.getInstance().addActivity(this);
        // Both values fall back to an empty string when nothing is stored under the userInfo
        // preferences.
        userId = (String) SharedPreferencesUtils.getParam(this,"userInfo","userId","");
        accessToken = (String) SharedPreferencesUtils.getParam(this,"userInfo","accessToken","");
    }

    public void classifyMessages() {

        // Types 2 and 3 count as notices, 1 and 4 to 7 as alerts, and 0 as system. Any other type
        // is dropped. Nothing to classify until messageBundle is loaded.
        if (messageBundle == null) {
            return;
        }
        // Example: messages of types 2, 3, 5 and 9 give notices [2, 3] and alerts [5], and 9 is
        // skipped, so the badges read 2 and 1.
        for (Message message : messageBundle.getNews()) {
            switch (message.getType()) {
                case noticeType:
                    noticeMessages.add(message);
                    break;
                case alertType:
                    alertMessages.add(message);
                    break;
                case systemType:
                    systemMessages.add(message);
                    break;
                case 3:
                    noticeMessages.add(message);
                    break;
                case 4:
                    alertMessages.add(message);
                    break;
                case 5:
                    alertMessages.add(message);
                    break;
                case 7:
                    alertMessages.add(message);
                    break;
                case 6:
                    alertMessages.add(message);
                    break;
            }
        }
        // Badges are only made visible and filled in here; a zero count leaves the badge in
        // whatever state the layout gives it.
        if (noticeMessages.size() > 0) {
            noticeCountView.setVisibility(View.VISIBLE);

            noticeCountView.setText("" + noticeMessages.size());
        }
        if (alertMessages.size() > 0) {
            alertCountView.setVisibility(View.VISIBLE);

            alertCountView.setText("" + alertMessages.size());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button id has a case, and it closes this screen.
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Holds a strong reference to the activity and reads its emptyView field directly. The what
     * codes 0, 1 and 2 select classification, a failure log, or showing the empty view.
     */
    static class MessageHandler
      extends Handler
    {
      final MessageCenterActivity activity;

      MessageHandler(MessageCenterActivity paramMessageCenterActivity) {
        this.activity = paramMessageCenterActivity;
      }

      public void handleMessage(android.os.Message paramMessage) {
        switch (paramMessage.what)
        {

        case 0: 
          this.activity.classifyMessages();
          break;

        case 1: 
          LogUtils.log("get messages", "failed");
          break;

        case 2: 
          this.activity.emptyView.setVisibility(View.VISIBLE);
        }


        super.handleMessage(paramMessage);
      }
    }

    /**
     * Keeps the activity reference so item clicks on messageList can reach it.
     */
    static class MessageItemClickListener implements AdapterView.OnItemClickListener {

        final MessageCenterActivity activity;

        MessageItemClickListener(MessageCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        }
    }
}
