package tv.taldalin.sport.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.LeanCloud.ChatManager;
import tv.taldalin.sport.LeanCloud.ConversationManager;
import tv.taldalin.sport.activity.EditInfoActivity;
import tv.taldalin.sport.activity.MyVotesActivity;
import tv.taldalin.sport.activity.SettingActivity;
import tv.taldalin.sport.adapter.ConversationListTestAdapter;
import tv.taldalin.sport.bean.ConversationType;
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
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.utils.UserCacheUtils;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Conversation list with the user's profile header as the first list item. It reloads rooms when
 * shown, when resumed, and when an IM type message arrives.
 */
public class FragmentTest extends BaseTestFragment implements View.OnClickListener {

    /**
     * Holds the last onHiddenChanged value so onResume does not reload rooms while the fragment is
     * hidden.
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
    String userId;
    private RelativeLayout myVotesLayout;
    private RelativeLayout myLiveLayout;
    PeopleDetails peopleDetails;
    Viewdetails viewDetails;
    String conversationId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test, container, false);
        // The header is inflated on its own and passed to the adapter, so its child views are
        // found through headerView, not view.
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
        // Pull-to-refresh is turned off. Reloads come only from lifecycle calls and events.
        refreshLayout.setEnabled(false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new ConversationListTestAdapter(getActivity());
        adapter.setHeaderView(headerView);

        recyclerView.setAdapter(adapter);


        // This is paired with the unregister in onDestroyView, so events are received only while
        // the view exists.
        EventBus.getDefault().register(this);
        // The room stored under id "0" is removed each time the view is created, before any rooms
        // are loaded.
        ChatManager.getInstance().getRoomsTable().deleteRoom("0");
        initViews();

        return view;
    }

    public void initViews(){

        // Read from the userInfo preferences, or the empty default if nothing is saved. It is
        // passed to the vote and live screens and used in the request URLs.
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
        // The response is parsed in FragmentTest$7. The header is then updated through handler
        // with what 0.
        OkHttpUtil.enqueue(request, new FragmentTest$7(this));
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It handles what 0 (profile
     * header) and what 1 (open TestActivity).
     */
    Handler handler = new FragmentTest$1(this);



    public void fetchViewDetails(String url) {

        Request request = new Request.Builder()
                .url(url)
                .build();
        // A successful result reaches handler with what 1, which opens TestActivity for
        // conversationId.
        OkHttpUtil.enqueue(request, new FragmentTest$8(this));

    }




    @Override
    public void onClick(View v) {
        // Clicks come from the header views registered in initViews.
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
     * Confirming deletes the room locally in FragmentTest$2. Cancelling does nothing.
     */
    public void onEvent(ConversationItemLongClickEvent event) {
        new AlertDialog.Builder(getActivity()).setMessage("确定要退出该群组？")
                .setPositiveButton("确定", new FragmentTest$2(this, event))
                .setNegativeButton("取消", null).show();
    }

    public void onEvent(ConnectionChangeEvent event) {
        // The network banner is visible only while disconnected.
        connectionView.setVisibility(event.connected ? View.GONE : View.VISIBLE);
    }

    public void onEvent(ConversationItemClickEvent event) {
        // Kept so the handler can pass it to TestActivity once the view details arrive.
        conversationId = event.conversationId;
        // The thread only builds the URL and calls fetchViewDetails.
        FragmentTest$ViewInfoThread viewInfoThread = new FragmentTest$ViewInfoThread(this, event.viewId);
        new Thread(viewInfoThread).start();


    }

    public void onEvent(ExitRoomEvent event) {

    }

    /**
     * Any IM type message triggers a full room reload.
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
        // Stored so that onResume skips reloading while the fragment is hidden.
        this.hidden = hidden;
        if (!hidden) {
            loadConversations();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume also reloads when the fragment is not hidden, so the first display queries
        // rooms twice.
        loadConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取最新的我的个人信息
        FragmentTest$getUserInfoThread thread = new FragmentTest$getUserInfoThread(this);
        new Thread(thread).start();

        if (!hidden) {
            loadConversations();
        }
    }

    final void loadConversations() {
        // FragmentTest$3 adds a welcome room when the list is empty. It then fetches last
        // messages, caches users, and sorts the rooms.
        conversationManager.queryRooms(new FragmentTest$3(this));
    }

    private void fetchLastMessages(List<Room> rooms) {
        // Rooms whose conversation is null are skipped and keep the last message they already
        // have.
        for (final Room room : rooms) {
            AVIMConversation conv = room.getConversation();
            if (conv != null) {
                conv.getLastMessage(new FragmentTest$4(this, room, rooms));
            }

        }
    }

    /**
     * These static bridges let the callback classes call the private helpers.
     */
    static void access$3200(FragmentTest test, List list) {
        test.fetchLastMessages(list);
    }

    private void cacheUsers(List<Room> rooms) {
        List<String> ids = new ArrayList<>();
        for (Room room : rooms) {
            AVIMConversation conv = room.getConversation();
            // Only single conversations have another member whose user data is cached. Group rooms
            // add nothing.
            if (ConversationHelper.typeOfConversation(conv) == ConversationType.Single) {
                ids.add(ConversationHelper.otherIdOfConversation(conv));
            }
        }
        // This runs even when ids is empty. The callback redraws the whole list.
        UserCacheUtils.cacheUsers(ids, new FragmentTest$5(this));
    }

    static void access$3400(FragmentTest test, List list) {
        test.cacheUsers(list);
    }

    private List<Room> sortRooms(List<Room> rooms) {
        // Sorts a copy, so the order of the caller's list is left unchanged. A null input gives an
        // empty list.
        List<Room> sortedRooms = new ArrayList<Room>();
        if (rooms != null) {
            sortedRooms.addAll(rooms);
            Collections.sort(sortedRooms, new FragmentTest$6(this));
        }
        return sortedRooms;
    }

    static List access$3500(FragmentTest test, List list) {
        return test.sortRooms(list);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }


}
