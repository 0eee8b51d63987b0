/*
 * Shows another user's profile card, passed in as a PeopleDetails extra, and lets the viewer
 * follow or unfollow that user or file a complaint about them. Each button click starts a plain
 * Thread that builds an OkHttp request and hands it to OkHttpUtil.enqueue with one of the nested
 * callbacks. Follow and unfollow results come back as Message codes 2 and 8, posted to a Handler
 * created on the main thread, which flips the shared followed flag and repaints the follow button.
 * A successful complaint instead shows a toast through runOnUiThread. The session fields set in
 * loadUserInfo must be loaded before any request is built.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import tv.taldalin.sport.view.widget.MyCornerDialog;

public class SimpleInfoCardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;

    private RelativeLayout actionLayout;
    private TextView complainView;
    /**
     * Left package-private so MessageHandler can relabel it when a follow or unfollow reply
     * arrives.
     */
    TextView followButton;
    private CircleImageView avatarView;
    private TextView nickNameView;

    PeopleDetails peopleDetails;
    String accessToken;
    String userId;
    private String nickName;
    private String photo;
    private int liveId;
    /**
     * Position of the checked radio button inside the complaint RadioGroup, set by
     * ReasonCheckedListener; it stays 0 if the user submits without touching the group.
     */
    int complainReason;
    String complainContent;
    /**
     * Local record of whether the viewer follows this user, seeded from peopleDetails.isFollow()
     * and switched only after a successful reply, so a failed request makes the next click send
     * the same kind of request again.
     */
    boolean followed;
    private final int limit = 8;
    private RadioGroup reasonGroup;
    private boolean ready = true;



    @Override
    public void initData() {

        setContentView(R.layout.simpleinfocard_layout);
        ButterKnife.inject(this);
        // If the extra is missing, peopleDetails stays null and initView throws on its first use,
        // so the launching intent must always carry a PeopleDetails under "user".
        peopleDetails = (PeopleDetails) getIntent().getSerializableExtra("user");

    }



    /**
     * Built as a field during activity construction on the main thread, so it is bound to the main
     * Looper; background callbacks send Messages here to get view changes onto the UI thread.
     */
    Handler handler = new MessageHandler(this);

    /**
     * Reads peopleDetails, so it has to run after initData has filled it.
     */
    @Override
    public void initView() {
        backLayout = (RelativeLayout) findViewById(R.id.back_rollout6);
        complainView = (TextView) findViewById(R.id.complain_info);
        followButton = (TextView) findViewById(R.id.follow_button);
        actionLayout = (RelativeLayout) findViewById(R.id.chat_rollout6);
        avatarView = (CircleImageView) findViewById(R.id.user_decide_imageview);
        nickNameView = (TextView) findViewById(R.id.user_nickname);

        nickNameView.setText(peopleDetails.getNickName());

        // The green check label and the red plus label match what MessageHandler sets for codes 2
        // and 8, so the button looks the same whether its state came from the intent or from a
        // server reply.
        followed = peopleDetails.isFollow();
        if (peopleDetails.isFollow()) {

            followButton.setText("√ 已关注");
            followButton.setBackgroundColor(Color.parseColor("#32B16C"));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundColor(Color.parseColor("#FF5846"));
        }
    }

    @Override
    public void setListeners() {

        backLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        complainView.setOnClickListener(this);
    }

    @Override
    public void loadUserInfo() {
        // Each value falls back to an empty string when the preference is absent, so a logged-out
        // session still builds requests, with an empty userId and accessToken.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
        nickName = (String) SharedPreferencesUtils.getParam(this, "userInfo", "nickName", "");
        photo = (String) SharedPreferencesUtils.getParam(this, "userInfo", "photo", "");
        // A remote avatar is loaded only for a non-empty photo URL; Picasso shows default_person
        // while loading and on error.
        if (peopleDetails.getPhoto() != null && !peopleDetails.getPhoto().equals("")) {
            Picasso.with(this).load(peopleDetails.getPhoto()).placeholder(R.drawable.default_person).error(R.drawable.default_person).into(avatarView);
        }
    }






    /**
     * Confirming opens LoginActivity and closes this card; cancelling only dismisses the dialog.
     */
    public void showGuestDialog() {
        new SweetAlertDialog(this, 3)
                .setTitleText("游客限制")
                .setContentText("您现在是游客身份，无法进行此操作")
                .setCancelText("再看看")
                .setConfirmText("去登陆")
                .showCancelButton(true)
                .setConfirmClickListener(new GuestLoginListener(this))
                .setCancelClickListener(new GuestCancelListener(this))
                .show();
    }


    /*type=3为游客,不能举报,引导去登录;其他为登录用户*/
    @Override
    public void onClick(View view) {
        // Read again on every click rather than cached; a missing type reads as an empty string
        // and is treated as a logged-in user.
        String type = (String) SharedPreferencesUtils.getParam(this, "userInfo", "type", "");
        switch (view.getId()) {
            case R.id.back_rollout6:
                finish();
                break;
            case R.id.follow_button:
                // The local flag picks the request: a followed user gets a DELETE, anyone else a
                // POST, each sent from a new thread.
                if (followed) {
                    DeleteThread deleteThread = new DeleteThread(this);
                    new Thread(deleteThread).start();
                } else {
                    postThread postThread = new postThread(this);
                    new Thread(postThread).start();
                }
                break;


            case R.id.complain_info:
                if (!type.equals("3")) {

                    // This local name shadows the complainView field; inside this block it is the
                    // inflated dialog content, and every dialog widget is looked up from it.
                    final View complainView = LayoutInflater.from(this).inflate(R.layout.complain_dialog, null);

                    final MyCornerDialog myCornerDialog = new MyCornerDialog(this, 0, 0, complainView, R.style.dialog_normal_style);
                    myCornerDialog.show();

                    TextView complainActionButton = (TextView) complainView.findViewById(R.id.complain_action_button);
                    TextView complainCancelButton = (TextView) complainView.findViewById(R.id.complain_cancel_button);
                    final EditText otherReasonText = (EditText) complainView.findViewById(R.id.complain_other_text);
                    reasonGroup = (RadioGroup) complainView.findViewById(R.id.complain_group);
                    RadioButton otherReasonButton = (RadioButton) complainView.findViewById(R.id.complain_other_button);
                    //判断点击的是否是'其他'按钮
                    reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener(this, otherReasonButton, otherReasonText));

                    // Cancel only dismisses the dialog; submit also reads the other-reason text
                    // and starts the complaint, using complainReason as last set by the radio
                    // listener.
                    complainCancelButton.setOnClickListener(new ComplainCancelListener(this, myCornerDialog));
                    complainActionButton.setOnClickListener(new ComplainSubmitListener(this, myCornerDialog, otherReasonText));
                } else {
                    showGuestDialog();
                }

                break;
        }
    }

    // 发送关注请求的方法
    void postFollow(String url) throws IOException {
        // The form body names both sides of the relation and the session token; for example userId
        // "12", target 34 and token "t" send userId=12, toUserId=34, accessToken=t.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", peopleDetails.getUserId() + "")
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new FollowCallback(this));
    }


    //删除关注的方法
    public void deleteFollow(String url) throws IOException {
        // A DELETE with no body: the user pair and the token travel in the URL built by
        // DeleteThread.
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        OkHttpUtil.enqueue(request, new UnfollowCallback(this));

    }

    // 提交举报请求的方法
    void postComplain(String url)  {
        // complainType is always 0 and complainReason is the radio index, for example 2 when the
        // third child of the group is checked.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("userId", userId)
                .add("complainType", 0 + "")
                .add("toUserId", peopleDetails.getUserId() + "")
                .add("complainReason", complainReason + "")
                .add("toLiveId", liveId + "")
                .add("complainContent", complainContent)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        OkHttpUtil.enqueue(request, new ComplainCallback(this));
    }


    /**
     * Runs on the main thread and maps message codes to UI work: 2 and 8 repaint the follow
     * button, 4, 5 and 6 show a toast and close the screen, 7 only logs, and any other code falls
     * to default and changes nothing.
     */
    static class MessageHandler extends Handler
    {
        final SimpleInfoCardActivity activity;

        MessageHandler(SimpleInfoCardActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 空的信息回复
                case 4:
                    Toast.makeText(activity, "输入内容才能进行回复哦", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 5:
                    Toast.makeText(activity, "您输入的内容中含有非法字符,未能成功回复", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 6:
                    Toast.makeText(activity, "回复评论成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    break;
                case 7:
                    LogUtils.log("回复评论", "失败");
                    break;
                case 2:
                    activity.followed = true;
                    activity.followButton.setText("√ 已关注");
                    activity.followButton.setBackgroundColor(Color.parseColor("#32B16C"));
                    break;
                // The only place followed becomes false; UnfollowCallback leaves the flag to this
                // case, so flag and button change together on the UI thread.
                case 8:
                    activity.followButton.setText("＋ 关注");
                    activity.followButton.setBackgroundColor(Color.parseColor("#FF5846"));
                    activity.followed = false;
                    break;
                default:
                    break;
            }
        }
    }

    static class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener
    {
        final SimpleInfoCardActivity activity;
        final RadioButton otherReasonButton;
        final EditText otherReasonText;

        ReasonCheckedListener(SimpleInfoCardActivity activity, RadioButton otherReasonButton, EditText otherReasonText)
        {
            this.activity = activity;
            this.otherReasonButton = otherReasonButton;
            this.otherReasonText = otherReasonText;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            if (checkedId == this.otherReasonButton.getId())
            {
                this.otherReasonText.setVisibility(View.VISIBLE);
                this.otherReasonText.setFocusable(true);
            }
            else
            {
                this.otherReasonText.setVisibility(View.GONE);
            }
            // indexOfChild counts every child of the group, so the stored reason follows layout
            // order, not the button ids.
            this.activity.complainReason = group.indexOfChild(group.findViewById(checkedId));
        }
    }

    static class ComplainCancelListener implements View.OnClickListener
    {
        final SimpleInfoCardActivity activity;
        final MyCornerDialog myCornerDialog;

        ComplainCancelListener(SimpleInfoCardActivity activity, MyCornerDialog myCornerDialog)
        {
            this.activity = activity;
            this.myCornerDialog = myCornerDialog;
        }

        @Override
        public void onClick(View view)
        {
            this.myCornerDialog.dismiss();
        }
    }

    /**
     * Dismisses the dialog first, then stores the trimmed other-reason text, which is read even
     * when the box is hidden, and sends the complaint from a new thread.
     */
    static class ComplainSubmitListener implements View.OnClickListener
    {
        final SimpleInfoCardActivity activity;
        final MyCornerDialog myCornerDialog;
        final EditText otherReasonText;

        ComplainSubmitListener(SimpleInfoCardActivity activity, MyCornerDialog myCornerDialog, EditText otherReasonText)
        {
            this.activity = activity;
            this.myCornerDialog = myCornerDialog;
            this.otherReasonText = otherReasonText;
        }

        @Override
        public void onClick(View view)
        {
            this.myCornerDialog.dismiss();
            this.otherReasonText.getText().toString().trim();
            this.activity.complainContent = this.otherReasonText.getText().toString().trim();
            ComplainThread complainThread = new ComplainThread(this.activity);
            new Thread(complainThread).start();
        }
    }

    static class GuestCancelListener implements SweetAlertDialog.OnSweetClickListener
    {
        final SimpleInfoCardActivity activity;

        GuestCancelListener(SimpleInfoCardActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog)
        {
            sweetAlertDialog.cancel();
            sweetAlertDialog.dismiss();
        }
    }

    /**
     * Finishing this card after starting LoginActivity means the user does not return to the
     * blocked screen from the login page.
     */
    static class GuestLoginListener implements SweetAlertDialog.OnSweetClickListener
    {
        final SimpleInfoCardActivity activity;

        GuestLoginListener(SimpleInfoCardActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(SweetAlertDialog cancelDialog)
        {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            cancelDialog.cancel();
            cancelDialog.dismiss();
            this.activity.finish();
        }
    }

    static class FollowCallback implements Callback
    {
        final SimpleInfoCardActivity activity;

        FollowCallback(SimpleInfoCardActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onFailure(Request request, IOException e)
        {
            // MessageHandler has no case for 3, so a network failure leaves followed and the
            // button as they were.
            Message message = new Message();
            message.what = 3;
            this.activity.handler.sendMessage(message);
        }

        @Override
        public void onResponse(Response response)
        {
            // Non-success replies send nothing, so the button keeps its unfollowed look and the
            // next click posts again.
            if (response.isSuccessful())
            {
                // Written from the callback thread before the message is queued; MessageHandler
                // writes the same value again on the main thread.
                this.activity.followed = true;
                Message message = new Message();
                message.what = 2;
                this.activity.handler.sendMessage(message);
            }
        }
    }

    /**
     * Failures and non-success replies are dropped, so followed stays true and the next click
     * sends the delete again.
     */
    static class UnfollowCallback implements Callback
    {
        final SimpleInfoCardActivity activity;

        UnfollowCallback(SimpleInfoCardActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onFailure(Request request, IOException e)
        {
        }

        @Override
        public void onResponse(Response response)
        {
            if (response.isSuccessful())
            {
                Message message = new Message();
                message.what = 8;
                this.activity.handler.sendMessage(message);
            }
        }
    }

    /**
     * Gives feedback only for a successful complaint; failures and error replies produce no
     * message.
     */
    static class ComplainCallback
      implements Callback
    {
      final SimpleInfoCardActivity activity;

      ComplainCallback(SimpleInfoCardActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void onFailure(Request request, IOException e)
      {
      }

      @Override
      public void onResponse(Response response)
      {
        if (response.isSuccessful())
        {
          // The callback is not on the UI thread, so the toast is posted through runOnUiThread.
          this.activity.runOnUiThread(new ComplainSuccessToast(this));
        }
      }

      static class ComplainSuccessToast
        implements Runnable
      {
        final ComplainCallback callback;

        ComplainSuccessToast(ComplainCallback callback)
        {
          this.callback = callback;
        }

        @Override
        public void run()
        {
          Toast.makeText(this.callback.activity, "举报成功", Toast.LENGTH_SHORT).show();
        }
      }
    }

    /**
     * This thread ends once postComplain has handed the request to OkHttpUtil.enqueue.
     */
    static class ComplainThread
      implements Runnable
    {
      final SimpleInfoCardActivity activity;

      ComplainThread(SimpleInfoCardActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void run()
      {
        this.activity.postComplain("http://203.0.113.10/complain");
      }
    }

    public static class DeleteThread
      implements Runnable
    {
      final SimpleInfoCardActivity activity;

      public DeleteThread(SimpleInfoCardActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void run()
      {
        // Ids go in the path and the token in the query, for example userId "12", target 34 and
        // token "t" give follow/12/34?accessToken=t; the values are concatenated as they are,
        // without URL encoding.
        String url = "http://203.0.113.10/follow" + "/" + this.activity.userId + "/" + this.activity.peopleDetails.getUserId() + "?accessToken=" + this.activity.accessToken;
        try
        {
          this.activity.deleteFollow(url);
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // Logged once the request is handed off, not when the server answers.
        Log.e("log", "发出取消请求");
      }
    }

    /**
     * An IOException from postFollow is only printed, so the button keeps its current look.
     */
    static class postThread
      implements Runnable
    {
      final SimpleInfoCardActivity activity;

      postThread(SimpleInfoCardActivity activity)
      {
        this.activity = activity;
      }

      @Override
      public void run()
      {
        try
        {
          this.activity.postFollow("http://203.0.113.10/follow");
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        Log.e("log", "发出请求");
      }
    }
}
