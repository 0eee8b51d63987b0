/*
 * Builds the user's room list in two steps: the app server's vote list supplies the group ids,
 * then a chat query by membership keeps only the groups the user still belongs to. ChatManager
 * supplies the user id, and calling it may open the chat client. Its RoomsTable drops hidden
 * rooms, and each matched conversation is cached in its ConversationStore before the rooms are
 * handed to the callback. Every failure path ends with an empty list.
 */
package tv.taldalin.sport.LeanCloud;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.bean.Room;
import tv.taldalin.sport.bean.Viewdetails;
import tv.taldalin.sport.bean.Views;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * 会话管理: finds the user's rooms, the chat rooms of the votes he made or took part in
 * (GET /findVote) in which he is a member, less those he removed from his list.
 */
public class ConversationManager {

    private static ConversationManager instance;

    public static synchronized ConversationManager getInstance() {
        if (null == instance) {
            instance = new ConversationManager();
        }
        return instance;
    }

    /**
     * Calls back on the main thread with the rooms, or with an empty list and the error.
     */
    public void queryRooms(final Room.MultiRoomsCallback callback) {
        // Read once and captured, so the request, the conversation query and the membership check
        // all use the same id, even if the stored user changes in the meantime.
        final String selfId = ChatManager.getInstance().getSelfId();
        // Only one page is asked for (start 0, count 100), so votes beyond the hundredth never
        // become rooms.
        Request request = new Request.Builder()
                .url("http://203.0.113.10/findVote?userId=" + selfId + "&start=0&count=100&version=1")
                .build();
        OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                // The network error is wrapped as an AVException with code 0 and the exception's
                // message, so the callback sees one error type whether the failure is HTTP or
                // chat.
                callback.done(new ArrayList<Room>(), new AVException(0, e.getMessage()));
            }

            @Override
            public void onSuccess(String response) {
                Views views;
                // Gson throws on malformed JSON; that case is turned into a null result so it
                // takes the same failure path as an empty body.
                try {
                    views = new Gson().fromJson(response, Views.class);
                } catch (RuntimeException e) {
                    views = null;
                }
                // Success needs a parsed body, responseCode "200" and a non-null list; anything
                // else reports the fixed failure message with an empty list.
                if (views == null || !"200".equals(views.getResponseCode()) || views.getViews() == null) {
                    callback.done(new ArrayList<Room>(), new AVException(0, "查询聊天室失败"));
                    return;
                }
                AVIMClient client = AVIMClient.getInstance(selfId);
                final ChatManager chatManager = ChatManager.getInstance();
                final List<Viewdetails> details = new ArrayList<>();
                for (Viewdetails view : views.getViews()) {
                    String groupId = view.getGroupId();
                    // Votes with no group id have no chat room, and hidden rooms are dropped
                    // before the query, so neither one ever reaches the conversation store.
                    if (TextUtils.isEmpty(groupId) || chatManager.getRoomsTable().isDeleted(groupId)) {
                        continue;
                    }
                    details.add(view);
                }
                // When no vote is left, the chat server is not queried at all and the callback
                // gets an empty list with no error.
                if (details.isEmpty()) {
                    callback.done(new ArrayList<Room>(), null);
                    return;
                }
                AVIMConversationQuery query = client.getQuery();
                // The query asks for every conversation the user is a member of, not only the ids
                // in details. Votes are matched to conversations afterwards through the map.
                query.containsMembers(Collections.singletonList(selfId));
                query.findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> conversations, AVIMException e) {
                        if (e != null || conversations == null) {
                            callback.done(new ArrayList<Room>(), e);
                            return;
                        }
                        // Indexing by id turns each per-vote lookup into a map get; if an id comes
                        // back twice, the last conversation returned wins.
                        Map<String, AVIMConversation> fetched = new HashMap<>();
                        for (AVIMConversation c : conversations) {
                            fetched.put(c.getConversationId(), c);
                        }
                        List<Room> rooms = new ArrayList<>();
                        for (Viewdetails view : details) {
                            String groupId = view.getGroupId();
                            AVIMConversation conversation = fetched.get(groupId);
                            // Membership is checked again on the conversation itself. A vote whose
                            // group the query did not return, or whose member list lacks the user,
                            // yields no room.
                            if (conversation == null || conversation.getMembers() == null
                                    || !conversation.getMembers().contains(selfId)) {
                                continue;
                            }
                            // Cached before the room is built, so the conversation can later be
                            // found in the store by the room's conversation id.
                            chatManager.getConversationStore().putConversation(conversation);
                            Room room = new Room();
                            room.setConversationId(groupId);
                            room.setViewId(view.getViewId());
                            room.setTitle(view.getTitle());
                            room.setImg(view.getImg());
                            rooms.add(room);
                        }
                        // Rooms keep the order of the server's vote list; for example, votes A, B
                        // and C with B's group missing yield rooms A and C.
                        callback.done(rooms, null);
                    }
                });
            }
        });
    }
}
