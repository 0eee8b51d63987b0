/*
 * Holds the chat state shared by the whole process: the user id from the "userInfo" preferences,
 * the rooms each user hid and the conversations already looked up. RoomsTable and
 * ConversationStore are reached through the one ChatManager instance. Every RoomsTable call runs
 * getSelfId, so reading or changing the hidden rooms can also open the chat client for the stored
 * user. The store guards its map with its own lock, while the hidden rooms live only in the
 * "chat_rooms" preferences file.
 */
package tv.taldalin.sport.LeanCloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.taldalin.sport.config.MyAapplication;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * 聊天管理: the signed-in user's chat client (the one AVImClientManager holds), the rooms the
 * user removed from the conversation list and the conversations already looked up.
 */
public class ChatManager {

    /**
     * Created lazily under the class lock by getInstance, so two threads asking at the same time
     * still get the same instance.
     */
    private static ChatManager instance;

    private final RoomsTable roomsTable = new RoomsTable();
    private final ConversationStore conversationStore = new ConversationStore();

    private ChatManager() {
    }

    public static synchronized ChatManager getInstance() {
        if (null == instance) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * The signed-in user's id, which is his chat client id. When that client is not the open one
     * yet, it is opened here (AVImClientManager.open); the conversation calls made after this run
     * after the open.
     */
    public String getSelfId() {
        String userId = (String) SharedPreferencesUtils.getParam(MyAapplication.getInstance(), "userInfo", "userId", "");
        AVImClientManager manager = AVImClientManager.getInstance();
        // The client is compared by identity with the one AVIMClient.getInstance returns for this
        // id. When no id is stored, the open is skipped and the stored value is returned as it is.
        if (!TextUtils.isEmpty(userId) && manager.getClient() != AVIMClient.getInstance(userId)) {
            manager.open(userId, null);
        }
        return userId;
    }

    public String getClientId() {
        return getSelfId();
    }

    public RoomsTable getRoomsTable() {
        return roomsTable;
    }

    public ConversationStore getConversationStore() {
        return conversationStore;
    }

    /**
     * The rooms the user removed from his conversation list, kept per user in the preferences
     * "chat_rooms".
     */
    public static class RoomsTable {

        private SharedPreferences preferences() {
            return MyAapplication.getInstance().getSharedPreferences("chat_rooms", Context.MODE_PRIVATE);
        }

        /**
         * The key includes the user id, so each account on the device keeps its own hidden set;
         * for example, user 42 reads and writes "deleted_42".
         */
        private String key() {
            return "deleted_" + getInstance().getSelfId();
        }

        public void deleteRoom(String conversationId) {
            // The stored set is copied before the add, because the set SharedPreferences hands out
            // must not be changed in place. Adding an id that is already there leaves the set as
            // it was.
            Set<String> deleted = new HashSet<>(preferences().getStringSet(key(), new HashSet<String>()));
            deleted.add(conversationId);
            preferences().edit().putStringSet(key(), deleted).apply();
        }

        public boolean isDeleted(String conversationId) {
            return preferences().getStringSet(key(), new HashSet<String>()).contains(conversationId);
        }
    }

    /**
     * The conversations of the rooms already looked up, by id.
     */
    public static class ConversationStore {

        /**
         * Keyed by conversation id, so putting a conversation whose id is already present replaces
         * the older object.
         */
        private final Map<String, AVIMConversation> conversations = new HashMap<>();

        public synchronized void putConversation(AVIMConversation conversation) {
            conversations.put(conversation.getConversationId(), conversation);
        }

        public synchronized void removeConversation(String conversationId) {
            conversations.remove(conversationId);
        }
    }
}
