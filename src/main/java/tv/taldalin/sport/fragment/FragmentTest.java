/*
 * Shows the signed-in user's profile header above a list of chat rooms and keeps both current.
 * Rooms come from ConversationManager through RoomsQueryCallback, which starts last-message and
 * user-cache lookups and hands a sorted copy to the adapter. Profile and vote details are fetched
 * over HTTP from runnables started on new threads. Their callbacks store the parsed result in a
 * fragment field and send a message code to MessageHandler, which reads that field to fill the
 * header or open TestActivity. EventBus events drive reloads, the exit dialog and the offline
 * banner, and the fragment is registered from onCreateView until onDestroyView.
 */
package tv.taldalin.sport.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.R;
import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.LeanCloud.ConversationManager;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.MyVotesActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.activity.aboutgroupchat.TestActivity;
import tv.taldalin.sport.adapter.ConversationListTestAdapter;
import tv.taldalin.sport.bean.ConversationType;
import tv.taldalin.sport.bean.LeanchatUser;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.Room;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.event.ConnectionChangeEvent;
import tv.taldalin.sport.event.ConversationItemClickEvent;
import tv.taldalin.sport.event.ConversationItemLongClickEvent;
import tv.taldalin.sport.event.ExitRoomEvent;
import tv.taldalin.sport.event.ImTypeMessageEvent;
import tv.taldalin.sport.fragment.me.MyLiveActivity;
import tv.taldalin.sport.utils.ConversationHelper;
import tv.taldalin.sport.utils.DividerItemDecoration;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.utils.UserCacheUtils;
import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentTest extends BaseTestFragment implements View.OnClickListener {

    /**
     * Holds the last value passed to onHiddenChanged and starts false, so onResume reloads rooms
     * until the fragment is first hidden.
     */
    private boolean hidden;
    View connectionView;

    // 会话列表
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected ConversationListTestAdapter adapter;
    protected LinearLayoutManager layoutManager;
    // 会话管理者
    private ConversationManager conversationManager;
    //个人信息界面
    private View headerView;
    private ImageButton settingButton;
    CircleImageView avatarView;
    TextView nameView;
    /**
     * Read from preferences in initViews with an empty-string default; getUserInfoThread sends no
     * request when it is not a number.
     */
    String userId;
    private RelativeLayout myVotesLayout;
    private RelativeLayout myLiveLayout;
    PeopleDetails peopleDetails;
    Viewdetails viewDetails;
    /**
     * Set by each item click and read later by MessageHandler when the vote details arrive, so the
     * most recent click decides which conversation TestActivity opens.
     */
    String conversationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        // The profile header is inflated on its own and passed to the adapter through
        // setHeaderView instead of being part of the fragment layout; its widgets are looked up
        // below before initViews wires their clicks.
        headerView = inflater.inflate(R.layout.my_info_header, container, false);


        settingButton = (ImageButton) headerView.findViewById(R.id.ib_setting);
        avatarView = (CircleImageView)headerView.findViewById(R.id.avatar_view);
        myVotesLayout = (RelativeLayout)headerView.findViewById(R.id.my_vote);
        myLiveLayout = (RelativeLayout)headerView.findViewById(R.id.my_live);
        nameView = (TextView) headerView.findViewById(R.id.nick_name);


        connectionView = view.findViewById(R.id.status_network_unavailable);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_room_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_room_list);

        conversationManager = ConversationManager.getInstance();
        // Pull-to-refresh is switched off; the list reloads only through loadConversations.
        refreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new ConversationListTestAdapter(getActivity());
        adapter.setHeaderView(headerView);

        recyclerView.setAdapter(adapter);


        // Paired with the unregister in onDestroyView, so events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        // Removes the room stored under id "0" from the local rooms table before any room query
        // runs.
        ChatManager.getInstance().getRoomsTable().deleteRoom("0");
        initViews();

        return view;
    }

    public void initViews(){

        // Must be read before the my_vote and my_live clicks, which pass it on, and before
        // onResume starts getUserInfoThread.
        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo", "userId", "");
        settingButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        myVotesLayout.setOnClickListener(this);
        myLiveLayout.setOnClickListener(this);

    }

    // 显示用户的信息
    public void fetchUserInfo(String url) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        // The response is parsed in UserInfoCallback. The header is then updated through handler
        // with what 0.
        OkHttpUtil.enqueue(request, new UserInfoCallback(this));
    }

    /**
     * Views are changed only from this handler: network callbacks store their parsed result on the
     * fragment and send what 0 for the profile or what 1 for vote details.
     */
    Handler handler = new MessageHandler(this);



    /**
     * Called from ViewInfoThread with the view id already in the URL; ViewDetailsCallback parses
     * the body into viewDetails.
     */
    public void fetchViewDetails(String url) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new ViewDetailsCallback(this));

    }




    @Override
    public void onClick(View v) {
        // Each case opens one screen; my_vote and my_live also pass userId with isMine set to
        // true.
        switch (v.getId()){

            case R.id.avatar_view:
                Intent intent = new Intent(getActivity(), EditInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.ib_setting:
                Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
                startActivity(intentSetting);
                break;

            case R.id.my_vote:
                Intent myVotesIntent = new Intent(getActivity(), MyVotesActivity.class);
                myVotesIntent.putExtra("userId",userId);
                myVotesIntent.putExtra("isMine",true);
                startActivity(myVotesIntent);
                break;

            case R.id.my_live:
                Intent myLiveIntent = new Intent(getActivity(), MyLiveActivity.class);
                myLiveIntent.putExtra("userId",userId);
                myLiveIntent.putExtra("isMine",true);
                startActivity(myLiveIntent);
                break;



            default:
                break;
        }
    }



    /**
     * Confirming deletes the room locally in ExitGroupConfirmListener. Cancelling does nothing.
     */
    public void onEvent(ConversationItemLongClickEvent event) {
        new AlertDialog.Builder(getActivity()).setMessage("确定要退出该群组？")
                .setPositiveButton("确定", new ExitGroupConfirmListener(this, event))
                .setNegativeButton("取消", null).show();
    }

    /**
     * Hides the network-unavailable banner while connected and shows it otherwise.
     */
    public void onEvent(ConnectionChangeEvent event) {
        connectionView.setVisibility(event.connected ? View.GONE : View.VISIBLE);
    }

    /**
     * Remembers the clicked conversation, then builds the view-details request on a new thread;
     * the screen opens only after the response arrives as handler code 1.
     */
    public void onEvent(ConversationItemClickEvent event) {
        conversationId = event.conversationId;
        ViewInfoThread viewInfoThread = new ViewInfoThread(this, event.viewId);
        new Thread(viewInfoThread).start();


    }

    public void onEvent(ExitRoomEvent event) {

    }

    /**
     * Any incoming IM message triggers a full reload of the room list rather than a single-row
     * update.
     */
    public void onEvent(ImTypeMessageEvent event) {
        loadConversations();
    }

    /**
     * 当fragment显示或隐藏的时候出发
     *
     * @param hidden
     *            true表示隐藏，false表示显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            loadConversations();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first display the list is loaded twice, here and again in onResume, which follows
        // onActivityCreated.
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取最新的我的个人信息
        getUserInfoThread thread = new getUserInfoThread(this);
        new Thread(thread).start();

        if (!hidden) {
            loadConversations();
        }
    }

    final void loadConversations() {
        // RoomsQueryCallback adds a welcome room when the list is empty. It then fetches last
        // messages, caches users, and sorts the rooms.
        conversationManager.queryRooms(new RoomsQueryCallback(this));
    }

    private void fetchLastMessages(List<Room> rooms) {
        // Rooms whose conversation is null are skipped; every other room gets its own
        // LastMessageCallback, which updates only that room.
        for (final Room room : rooms) {
            AVIMConversation conv = room.getConversation();
            if (conv != null) {
                conv.getLastMessage(new LastMessageCallback(this, room, rooms));
            }

        }
    }

    /**
     * Forwards to the private fetchLastMessages so RoomsQueryCallback can call it; access$3400 and
     * access$3500 do the same for cacheUsers and sortRooms.
     */
    static void access$3200(FragmentTest test, List list) {
        test.fetchLastMessages(list);
    }

    private void cacheUsers(List<Room> rooms) {
        // Only single chats contribute an id, that of the other participant, so group rooms add
        // nothing; the callback then redraws every row.
        List<String> ids = new ArrayList<>();
        for (Room room : rooms) {
            AVIMConversation conv = room.getConversation();
            if (ConversationHelper.typeOfConversation(conv) == ConversationType.Single) {
                ids.add(ConversationHelper.otherIdOfConversation(conv));
            }
        }
        UserCacheUtils.cacheUsers(ids, new UsersCachedCallback(this));
    }

    static void access$3400(FragmentTest test, List list) {
        test.cacheUsers(list);
    }

    /**
     * Sorts a copy so the caller's list keeps its query order; a null list yields an empty list.
     */
    private List<Room> sortRooms(List<Room> rooms) {
        List<Room> sortedRooms = new ArrayList<Room>();
        if (rooms != null) {
            sortedRooms.addAll(rooms);
            Collections.sort(sortedRooms, new RoomComparator(this));
        }
        return sortedRooms;
    }

    static List access$3500(FragmentTest test, List list) {
        return test.sortRooms(list);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    static class MessageHandler extends Handler {
        final FragmentTest owner;

        MessageHandler(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch(message.what) {
                case 0:
                    // peopleDetails is assigned in UserInfoCallback just before what 0 is sent.
                    String photo = owner.peopleDetails.getPhoto();
                    String nick_name = owner.peopleDetails.getNickName();
                    owner.nameView.setText("" + nick_name);
                    // 头像为空或为 "0" 时不加载
                    if(photo != null && !photo.equals("0") && !photo.equals("")) {
                        // Loads the photo URL into the avatar, with placeholder and error
                        // drawables given as raw resource ids.
                        Picasso.with(owner.getActivity()).load(photo).error(2130838119).placeholder(2130838116).into(owner.avatarView);
                    }
                    break;
                case 1:
                    // Opens the room screen with the conversation id from the last click and
                    // isFirst set to false.
                    Intent intent = new Intent(owner.getActivity(), TestActivity.class);
                    intent.putExtra("conversationId", owner.conversationId);
                    Bundle bundle = new Bundle();
                    // viewDetails comes from ViewDetailsCallback. It is sent serialized inside a nested
                    // bundle stored under the key "bundle".
                    bundle.putSerializable("voteInfo", owner.viewDetails);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("isFirst", false);
                    owner.startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    }

    static class ExitGroupConfirmListener implements DialogInterface.OnClickListener {
        final FragmentTest owner;
        final ConversationItemLongClickEvent event;

        ExitGroupConfirmListener(FragmentTest fragment, ConversationItemLongClickEvent clickEvent) {
            owner = fragment;
            event = clickEvent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Deletes only the local room record for the long-pressed conversation, then queries
            // and redraws the list.
            ChatManager.getInstance().getRoomsTable().deleteRoom(event.conversationId);
            owner.loadConversations();
            LogUtils.log("退出群组成功", "");
        }
    }

    static class RoomsQueryCallback extends Room.MultiRoomsCallback {
        final FragmentTest owner;

        RoomsQueryCallback(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void done(List<Room> rooms, AVException e) {
            //如果用户的会话列表为空，添加一个默认会话
            if(rooms.size() == 0) {
                Room room = new Room();
                // The welcome room is built locally with a fixed conversation id, a text message
                // carrying img and title attributes, and zero unread messages.
                room.setConversationId("123");
                AVIMTextMessage message = new AVIMTextMessage();
                message.setText("欢迎来到SportHub");
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("img", "http://images.example/sports_icon.png");
                attrs.put("title", "SportHub");
                message.setAttrs(attrs);
                room.setLastMessage(message);
                room.setUnreadCount(0);
                rooms.add(room);
            }

            // The welcome room is added before this check, but on error only a toast is shown and
            // the adapter keeps its previous rooms.
            if(owner.checkNoException(e)) {
                // fetchLastMessages and cacheUsers start asynchronous work on this list before the
                // sorted copy is made for the adapter.
                FragmentTest.access$3200(owner, rooms);
                FragmentTest.access$3400(owner, rooms);
                List sortedRooms = FragmentTest.access$3500(owner, rooms);
                owner.adapter.setRooms(sortedRooms);
                owner.adapter.notifyDataSetChanged();
            }

        }
    }

    static class LastMessageCallback extends AVIMSingleMessageQueryCallback {
        final FragmentTest owner;
        final Room room;
        final List rooms;

        LastMessageCallback(FragmentTest fragment, Room targetRoom, List roomList) {
            owner = fragment;
            room = targetRoom;
            rooms = roomList;
        }

        @Override
        public void done(AVIMMessage message, AVIMException e) {
            // Errors are toasted and a null message leaves the room unchanged; otherwise the
            // room's last message is replaced and its row refreshed.
            if(owner.checkNoException(e) && message != null) {
                room.setLastMessage(message);
                int index = rooms.indexOf(room);
                owner.adapter.notifyItemChanged(index);
            }

        }
    }

    static class UsersCachedCallback extends UserCacheUtils.CacheUserCallback {
        final FragmentTest owner;

        UsersCachedCallback(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void done(List<LeanchatUser> users, Exception e) {
            // Redraws all rows once caching finishes, ignoring both the returned users and the
            // exception.
            owner.adapter.notifyDataSetChanged();
        }
    }

    static class RoomComparator implements Comparator {
        final FragmentTest owner;

        RoomComparator(FragmentTest fragment) {
            owner = fragment;
        }

        public int compareRooms(Room o1, Room o2) {
            // With times 200 and 100 the diff is 100, giving -1, so the newer room sorts first;
            // equal times give 0. When o2 has unread messages the result is 0 whatever the times.
            long diff = o1.getLastModifyTime() - o2.getLastModifyTime();
            return o2.getUnreadCount() > 0?0:(diff > 0L?-1:(diff < 0L?1:0));
        }

        @Override
        public int compare(Object r1, Object r2) {
            return compareRooms((Room) r1, (Room) r2);
        }
    }

    static class UserInfoCallback implements Callback {
        final FragmentTest owner;

        UserInfoCallback(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void onFailure(Request request, IOException e) {
        }

        @Override
        public void onResponse(Response response) throws IOException {
            Gson gson = new Gson();
            // A failed status leaves peopleDetails unchanged and sends no message; onFailure is
            // also empty, so the header keeps its last values.
            if(response.isSuccessful()) {
                owner.peopleDetails = gson.fromJson(response.body().charStream(), PeopleDetails.class);
                Message message = new Message();
                message.what = 0;
                owner.handler.sendMessage(message);
            }

        }
    }

    static class ViewDetailsCallback implements Callback {
        final FragmentTest owner;

        ViewDetailsCallback(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void onFailure(Request request, IOException e) {
        }

        @Override
        public void onResponse(Response response) throws IOException {
            Gson gson = new Gson();
            if(response.isSuccessful()) {
                // Stored on the fragment before what 1 is sent, so MessageHandler reads the value
                // parsed here.
                owner.viewDetails = gson.fromJson(response.body().charStream(), Viewdetails.class);
                Message message = new Message();
                message.what = 1;
                owner.handler.sendMessage(message);
            }

        }
    }

    public static class ViewInfoThread implements Runnable {
        final FragmentTest owner;
        private int viewId;

        public ViewInfoThread(FragmentTest fragment, int viewId) {
            owner = fragment;
            this.viewId = viewId;
        }

        @Override
        public void run() {
            // The URL carries the clicked view id, the fragment's userId and version 1.
            String url = "http://203.0.113.10/view/" + viewId + "?userId=" + owner.userId + "&version=" + "1";

            try {
                if (false) {
                    throw (IOException) null;
                }
                // Only builds the request and enqueues it; the response comes back through
                // ViewDetailsCallback.
                owner.fetchViewDetails(url);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static class getUserInfoThread implements Runnable {
        final FragmentTest owner;

        public getUserInfoThread(FragmentTest fragment) {
            owner = fragment;
        }

        @Override
        public void run() {
            String url;
            try {
                // parseInt rejects non-numeric ids, including the empty default from preferences,
                // and the run then ends without a request; for userId "12" both userId and id
                // become 12.
                url = "http://203.0.113.10/user?userId=" + Integer.parseInt(owner.userId) + "&id=" + Integer.parseInt(owner.userId);
            } catch (NumberFormatException e) {
                return;
            }

            try {
                if (false) {
                    throw (IOException) null;
                }
                owner.fetchUserInfo(url);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
