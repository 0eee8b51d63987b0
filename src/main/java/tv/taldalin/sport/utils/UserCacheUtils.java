/*
 * Keeps one process-wide map from user id to LeanchatUser and fills it by requesting each unknown
 * id from the user endpoint. cacheUsers sends one request per id that is neither cached nor
 * already listed, then counts the answers down. When the last answer arrives, the callback gets
 * the cached profiles for the requested ids together with the first error seen. An id whose fetch
 * failed, or whose reply did not match, is simply absent from that list.
 */
package tv.taldalin.sport.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.bean.LeanchatUser;

/**
 * 聊天成员资料缓存: the profiles of chat members (GET /user), by user id.
 */
public class UserCacheUtils {

    /**
     * Shared by every caller and never emptied here. All access goes through the two synchronized
     * helpers below.
     */
    private static final Map<String, LeanchatUser> userMap = new HashMap<>();

    public static abstract class CacheUserCallback {
        public abstract void done(List<LeanchatUser> users, Exception e);
    }

    private static synchronized LeanchatUser getCachedUser(String userId) {
        return userMap.get(userId);
    }

    private static synchronized void cacheUser(String userId, LeanchatUser user) {
        userMap.put(userId, user);
    }

    /**
     * Fetches the profiles not cached yet, one request each, and calls back on the main thread
     * with all the profiles asked for, or with the first error.
     */
    public static void cacheUsers(final List<String> ids, final CacheUserCallback callback) {
        // Duplicates are removed so that an id listed twice costs one request; the countdown below
        // must equal the number of requests sent. Example: ids [a, b, a] with nothing cached give
        // missing [a, b], two requests and a count of 2.
        final List<String> missing = new ArrayList<>();
        for (String id : ids) {
            if (getCachedUser(id) == null && !missing.contains(id)) {
                missing.add(id);
            }
        }
        if (missing.isEmpty()) {
            // called back later on the main thread, as when the profiles come from the server
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(cachedUsers(ids), null);
                }
            });
            return;
        }
        // One-element arrays let the anonymous callbacks change the shared count and the first
        // error. Each callback calls finish exactly once, so done runs once, after the last
        // answer.
        final int[] pending = {missing.size()};
        final Exception[] error = {null};
        for (final String id : missing) {
            Request request = new Request.Builder()
                    .url("http://203.0.113.10/user?userId=" + id + "&id=" + id)
                    .build();
            OkHttpUtil.enqueue(request, new OkHttpUtil.ResultCallback<String>() {
                @Override
                public void onFailure(Request request, Exception e) {
                    if (error[0] == null) {
                        error[0] = e;
                    }
                    finish();
                }

                @Override
                public void onSuccess(String response) {
                    try {
                        LeanchatUser user = new Gson().fromJson(response, LeanchatUser.class);
                        // The profile is stored only when the returned user id, as text, equals
                        // the requested id. A mismatch is neither cached nor reported as an error,
                        // so that id is just missing from the result.
                        if (user != null && String.valueOf(user.getUserId()).equals(id)) {
                            cacheUser(id, user);
                        }
                    } catch (RuntimeException e) {
                        if (error[0] == null) {
                            error[0] = e;
                        }
                    }
                    finish();
                }

                private void finish() {
                    pending[0]--;
                    if (pending[0] == 0) {
                        // The list is rebuilt from the cache, so it also holds profiles cached by
                        // other calls in the meantime.
                        callback.done(cachedUsers(ids), error[0]);
                    }
                }
            });
        }
    }

    /**
     * Keeps the order and the duplicates of ids and skips ids not cached. For [a, b, a] with only
     * a cached, the list is [a, a].
     */
    private static List<LeanchatUser> cachedUsers(List<String> ids) {
        List<LeanchatUser> users = new ArrayList<>();
        for (String id : ids) {
            LeanchatUser user = getCachedUser(id);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }
}
