/*
 * Runs a group chat tied to a vote, built on an AVIM conversation. initData reads the user's
 * profile from shared preferences and the conversation id, first-visit flag, chosen option and
 * vote details from the launching intent. initView reads voteDetails and userId, so it depends on
 * initData having run first; it then builds the list adapter, shows the title and member count,
 * resolves the conversation and either loads history or joins first. Outgoing text, image, audio
 * and vote messages all carry the same three sender attributes and pass through sendMessage.
 * Incoming messages, resend requests, input bar actions and member joins arrive as EventBus
 * onEvent calls, registered in initData and unregistered in onDestroy.
 */
package tv.taldalin.sport.activity.aboutgroupchat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.LeanCloud.NotificationUtils;
import tv.taldalin.sport.LeanCloud.holder.MultipleItemAdapter;
import tv.taldalin.sport.activity.GroupMemberActivity;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.event.ImTypeMessageResendEvent;
import tv.taldalin.sport.event.InputBottomBarEvent;
import tv.taldalin.sport.event.InputBottomBarRecordEvent;
import tv.taldalin.sport.event.InputBottomBarTextEvent;
import tv.taldalin.sport.event.OnMemberJoinEvent;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.PathUtils;
import tv.taldalin.sport.utils.ProviderPathUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 投票群聊界面，首次进入时会在群聊中发送所选的那一项的信息
 */
public class TestActivity extends BaseActivity implements View.OnClickListener{

    protected MultipleItemAdapter adapter;
    protected LinearLayoutManager layoutManager;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView memberCountView;
    private ImageView memberButton;
    protected SwipeRefreshLayout refreshLayout;
    protected InputBottomBar inputBar;
    protected RecyclerView recyclerView;
    /**
     * File path the camera writes its capture to; after a successful capture the same path is sent
     * as an image message.
     */
    protected String photoPath;
    protected AVIMConversation conversation;
    private String conversationId;
    String userId;
    private String nickName;
    private String userPhoto;
    Viewdetails voteDetails;
    /**
     * Index of the option the user voted for: 0 sends the first option's text, 1 the last
     * option's, any other value a blank message.
     */
    private int option;
    /**
     * When true, a successful history load is followed by the vote announcement and an analytics
     * event.
     */
    boolean isFirst;
    /**
     * Starts from voteDetails, rises by one per OnMemberJoinEvent and is handed to the member
     * screen.
     */
    private int memberCount;
    /**
     * Wraps the typed text in a text message with the userId, userNickname and photo attributes
     * used by every outgoing message here.
     */
    private void sendTextMessage(String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String,Object> attri=new HashMap<>();
        attri.put("userId",userId);
        attri.put("userNickname",nickName);
        attri.put("photo",userPhoto);
        message.setAttrs(attri);
        message.setText(text);
        sendMessage(message);
    }
    /**
     * The image message is built from a file path; if construction throws IOException the stack
     * trace is printed and nothing is sent or shown.
     */
    private void sendImageMessage(String imagePath) {
        try {
            AVIMImageMessage imageMessage = new AVIMImageMessage(imagePath);
            Map<String,Object> attri=new HashMap<>();
            attri.put("userId",userId);
            attri.put("userNickname",nickName);
            attri.put("photo",userPhoto);
            imageMessage.setAttrs(attri);
            sendMessage(imageMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same pattern as the image case, for a recorded audio file path; an IOException drops the
     * message.
     */
    private void sendAudioMessage(String path) {
        try {
            AVIMAudioMessage audioMessage = new AVIMAudioMessage(path);
            Map<String,Object> attri=new HashMap<>();
            attri.put("userId",userId);
            attri.put("userNickname",nickName);
            attri.put("photo",userPhoto);
            audioMessage.setAttrs(attri);
            sendMessage(audioMessage);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the latest 20 messages. The callback always clears the refresh spinner, even on
     * error, and only a null exception lets the list update or the vote message go out.
     */
    final void loadMessages() {
        conversation.queryMessages(20, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> list, AVIMException e) {
                LogUtils.info("查询聊天记录", "成功");
                refreshLayout.setRefreshing(false);
                if (e == null) {
                    if (null != list && list.size() > 0) {
                        adapter.addMessageList(list);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the last loaded message; with 20 messages returned that is
                        // position 19.
                        layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                    }
                    if(isFirst){
                        sendVoteMessage();
                        HashMap<String,String> map = new HashMap<>();
                        map.put("userId",userId);
                        // The analytics map holds strings only, so the vote id is turned into text
                        // by appending an empty string.
                        map.put("voteId",voteDetails.getViewId()+"");
                        MobclickAgent.onEvent(TestActivity.this,"sports_join_chat",map);
                    }
                }
            }
        });
    }

    /**
     * Targets the adapter's last item, so local or incoming messages become visible right after
     * being added.
     */
    private void scrollToBottom() {
        layoutManager.scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
    }

    /**
     * Announces the user's choice in the chat; the text is the fixed prefix, a newline, then the
     * chosen option's text.
     */
    final void sendVoteMessage() {
        AVIMTextMessage message = new AVIMTextMessage();
        Map<String,Object> attri=new HashMap<>();
        attri.put("userId",userId);
        attri.put("userNickname",nickName);
        attri.put("photo",userPhoto);
        message.setAttrs(attri);
        if(option == 0){
            message.setText("我投票给:\n" + voteDetails.getOptionFirst());
        }else if(option == 1){
            message.setText("我投票给:\n" + voteDetails.getOptionLast() );
        }else {
            // Options other than 0 or 1 still send a message, made of two spaces.
            message.setText("  ");
        }
        sendMessage(message);
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_testgroup);
        ButterKnife.inject(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        photoPath = PathUtils.getPicturePath(this);
        EventBus.getDefault().register(this);
       //获取userInfo
        userId = (String) SharedPreferencesUtils.getParam(this,"userInfo","userId","");
        nickName = (String) SharedPreferencesUtils.getParam(this,"userInfo","nickName","");
        userPhoto = (String) SharedPreferencesUtils.getParam(this,"userInfo","photo","");
        Intent intent = getIntent();
        conversationId = intent.getStringExtra("conversationId");
        isFirst = intent.getBooleanExtra("isFirst",false);
        option = intent.getIntExtra("option",0);
        // The intent must carry a bundle holding a Viewdetails under "voteInfo"; the code calls
        // methods on both with no null check.
        Bundle bundle = intent.getBundleExtra("bundle");
        voteDetails = (Viewdetails) bundle.get("voteInfo");
        memberCount = voteDetails.getMemberCount();
    }


    /**
     * Adds the message to the adapter before sending so it appears at once; the send callback
     * refreshes the list whether or not an exception came back, so the row can show the final send
     * status.
     */
    public void sendMessage(AVIMTypedMessage message){
        adapter.addLocalMessage(message);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                adapter.notifyDataSetChanged();
            }
        });
    }
    protected void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.back_to_forum);
        closeButton=(ImageView) findViewById(R.id.im_close_button);
        titleView=(TextView)findViewById(R.id.im_parise_title);
        memberCountView=(TextView)findViewById(R.id.im_member_count);
        memberButton=(ImageView)findViewById(R.id.ic_member);
        recyclerView = (RecyclerView) findViewById(R.id.message_listlist_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_chat_swipe);
        inputBar = (InputBottomBar) findViewById(R.id.inputBottomBar);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets userId, which is set in initData.
        adapter =new MultipleItemAdapter(userId);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        String title =voteDetails.getTitle();
        // Titles of 10 or more characters are cut to the first 10 plus "..."; a 12-character title
        // shows 10 characters and the dots, and one of exactly 10 keeps all 10 characters but
        // still gains the dots.
        if(title.length() < 10){
            titleView.setText(voteDetails.getTitle());
        }else{
            titleView.setText(title.substring(0,10)+"...");
        }
        memberCountView.setText("("+voteDetails.getMemberCount()+")");
        // With no conversation id the screen closes before conversation is set, leaving it null;
        // the event handlers check for that.
        if(conversationId == null||conversationId.equals("")){
          showToast("聊天室不存在");
            this.finish();
            return;
        }
        // Looks up the conversation through the client of the current user's id, then decides
        // between loading and joining.
        conversation = AVIMClient.getInstance(ChatManager.getInstance().getSelfId()).getConversation(conversationId);
        checkMembership();
    }

    @Override
    public void setListeners() {

        memberButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


        // Pull-to-refresh pages older history: it asks for 20 messages before the earliest one
        // held, by its id and timestamp. An empty adapter has no anchor, so the spinner just
        // stops.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AVIMMessage message = adapter.getFirstMessage();
                if (null == message) {
                    refreshLayout.setRefreshing(false);
                } else {
                    conversation.queryMessages(message.getMessageId(), message.getTimestamp(), 20, new AVIMMessagesQueryCallback() {
                        @Override
                        public void done(List<AVIMMessage> list, AVIMException e) {
                            refreshLayout.setRefreshing(false);
                            if (e == null) {
                                if (null != list && list.size() > 0) {
                                    adapter.addMessageList(list);
                                    adapter.notifyDataSetChanged();
                                    // Scrolls to the last message of the fetched page, so a
                                    // 20-message page lands on position 19.
                                    layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onInitComplete() {
    }
    /**
     * Uses the conversation's member id list: if the current user is in it, history is loaded at
     * once; otherwise the user joins first.
     */
    public void checkMembership() {
//        conversation.getMembers() 返回的是conversation所有的成员id
        if (conversation.getMembers().contains(ChatManager.getInstance().getSelfId())) {
            LogUtils.info("进入过此聊天室", "拉去记录");
            loadMessages();
        } else {
            LogUtils.info("没过此聊天室", "join聊天室");
            joinConversation();
        }
    }
    public void joinConversation(){
        // The join callback ignores its exception and loads messages either way.
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                LogUtils.info("join room","成功");
                loadMessages();
            }
        });
    }
    /**
     * 打开图库程序
     */
    public void pickImage() {
        // Below API 19 a chooser over ACTION_GET_CONTENT is started with request code 0; from API
        // 19 on ACTION_OPEN_DOCUMENT is started with code 3. onActivityResult tells the two apart
        // by these codes.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            this.startActivityForResult(Intent.createChooser(intent, this.getResources().getString(R.string.photo_pick)), 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 3);
        }
    }

    /**
     * 调用摄像头拍照
     */
    public void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app is told to write the photo to photoPath; if no app can handle the capture
        // intent, nothing is started and the user gets no feedback.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePhotoIntent, 2);
        }
    }
    /**
     * 处理选图、拍照以及成员页面返回的结果
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker, camera or member screen changes
        // nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0:
                case 3:
                    if (data == null) {
                        showToast("return intent is null");
                        return;
                    }
                    // Both picker codes read the image from the returned intent's data uri.
                    Uri uri = null;
                    if (requestCode == 0) {
                        uri = data.getData();
                    } else {
                        uri = data.getData();
                        // Keeps only the read and write grant bits from the result flags and
                        // persists them, so the document uri stays readable through the content
                        // resolver.
                        int takeFlags = data.getFlags()
                                & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    }
                    // Resolves the content uri to a file path, because the image message is built
                    // from a path.
                    String path = ProviderPathUtils.getPath(TestActivity.this, uri);
                    inputBar.hideMoreLayout();
                    TestActivity.this.sendImageMessage(path);
                    break;
                case 2:
                    // The capture was written to photoPath, so that path is sent as the image.
                    inputBar.hideMoreLayout();
                    TestActivity.this.sendImageMessage(photoPath);
                    break;
                // Code 200 comes from the member screen; an OK result from it closes this chat as
                // well.
                case 200:
                    this.finish();
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_to_forum:
                this.finish();
                break;
            case R.id.im_close_button:
                this.finish();
                break;
            case R.id.ic_member:
                // Passes the vote details and the current member count, and uses code 200 so the
                // result can close this screen.
                Intent intent1 = new Intent(this,GroupMemberActivity.class);
                intent1.putExtra("voteInfo",voteDetails);
                intent1.putExtra("counts",memberCount);
                startActivityForResult(intent1,200);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * ImTypeMessageEvent 事件处理，当有 event post 的时候，就触发这个方法
     * 在这里定为收到消息的时候，那么就会触发这个方法
     */
    public void onEvent(ImTypeMessageEvent event) {
        // Appends a received message only when its conversation id matches this chat's; messages
        // for other conversations are ignored here.
        if (null != conversation && null != event && conversation.getConversationId().equals(event.conversation.getConversationId())) {
            this.adapter.addMessage(event.message);
            this.adapter.notifyDataSetChanged();
            this.scrollToBottom();
        }
    }

    /**
     * 重新发送本会话中发送失败的消息
     */
    public void onEvent(ImTypeMessageResendEvent event) {
        // Resends only a message that belongs to this conversation and whose status is failed. The
        // list refreshes at once and again when the send callback returns.
        if (null != this.conversation && null != event && null != event.message
                && conversation.getConversationId().equals(event.message.getConversationId())
                && AVIMMessage.AVIMMessageStatus.AVIMMessageStatusFailed == event.message.getMessageStatus()
                && conversation.getConversationId().equals(event.message.getConversationId())) {
            this.conversation.sendMessage(event.message, new AVIMConversationCallback() {
                @Override
                public void done(AVIMException e) {
                    TestActivity.this.adapter.notifyDataSetChanged();
                }
            });
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Input bar action 0 opens the image picker, 1 opens the camera, and any other value is
     * ignored.
     */
    public void onEvent(InputBottomBarEvent event) {
        if (null != conversation && null != event) {
            switch (event.eventAction) {
                case 0:
                    pickImage();
                    break;
                case 1:
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Sends the recording only when the event carries a non-empty audio path and the conversation
     * is set.
     */
    public void onEvent(InputBottomBarRecordEvent recordEvent) {
        if (null != conversation && null != recordEvent && !TextUtils.isEmpty(recordEvent.audioPath)) {
            this.sendAudioMessage(recordEvent.audioPath);
        }
    }
    /**
     * Empty or null text is never sent.
     */
    public void onEvent(InputBottomBarTextEvent textEvent) {
        if (null != conversation && null != textEvent && !TextUtils.isEmpty(textEvent.sendContent)) {
            this.sendTextMessage(textEvent.sendContent);
        }
    }
    /**
     * Each join event adds one to the local count and redraws it in parentheses; the count is not
     * re-read from the conversation.
     */
    public void onEvent(OnMemberJoinEvent memberjoinevent){
        memberCount ++;
        memberCountView.setText("("+memberCount+")");
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (null != conversation) {
            // Removes the conversation id tag set in onResume, so the tag exists only while this
            // screen is in the foreground.
            NotificationUtils.removeTag(conversation.getConversationId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != conversation) {
            // Registers this conversation's id with NotificationUtils while the screen is visible;
            // it is removed again in onPause.
            NotificationUtils.addTag(conversation.getConversationId());
        }
    }

}
