/*
 * Shows a list of recommended users fetched from the server and lets the user follow or unfollow
 * them one at a time, or follow every not-yet-followed user at once. Every network call starts on
 * a plain background thread and is queued through OkHttpUtil. Its outcome is posted as a numbered
 * Message to the handler field, which runs on the main thread and is the only place the list, the
 * adapter and the cache change. State passes between click, request and handler through the stored
 * userId and accessToken, the shared toUserId, and the position and followIcon kept by
 * onFollowClick.
 */
package tv.taldalin.sport.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.base.BaseActivity;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.Person;
import tv.taldalin.sport.fragment.discover.UserRankingAdapter;
import tv.taldalin.sport.utils.ACache;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;

/**
 * Acts as its own click listener and as the adapter's follow callback, so each row's follow button
 * routes back into onFollowClick.
 */
public class RecommendUserActivity extends BaseActivity implements View.OnClickListener,UserRankingAdapter.Callback {

    UserRankingAdapter adapter;
    ACache cache;
    private ListView listView;
    /**
     * The adapter holds this same list object, so it is always refilled in place (clear then
     * addAll) rather than replaced.
     */
    List<PeopleDetails> userList = new ArrayList<>();
    private TextView followAllButton;
    private TextView homeButton;
    String userId;
    String accessToken;
    /**
     * Target of the next follow or unfollow request; it is overwritten before each request, so it
     * only ever holds the most recently chosen user.
     */
    String toUserId;
    /**
     * Last parsed server response; it stays null until a load succeeds, and until then follow-all
     * does nothing.
     */
    Person person;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_recommend_user);
        cache = ACache.get(this);
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        followAllButton = (TextView) findViewById(R.id.follow_all_buttuon);
        homeButton = (TextView) findViewById(R.id.home_button);
    }

    @Override
    public void initListeners() {
        adapter = new UserRankingAdapter(this, userList, this);
        listView.setAdapter(adapter);
        followAllButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Empty strings are the defaults when nothing is stored, and they are then sent unchanged
        // in request URLs and form fields.
        userId = (String) SharedPreferencesUtils.getParam(this, "userInfo", "userId", "");
        accessToken = (String) SharedPreferencesUtils.getParam(this, "userInfo", "accessToken", "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_all_buttuon:
                Thread followRunAllnable = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (person == null) return;
                        // Iterates the parsed response's list rather than the field userList, so
                        // it covers every user the server returned, whatever the adapter shows.
                        List<PeopleDetails> userList=person.getUsers();
                        for (PeopleDetails people:userList
                             ) {
                            // Sets the shared target before each request; requestFollow copies it
                            // at once into followedId, so the handler can match the reply to this
                            // user.
                            toUserId=String.valueOf(people.getUserId());
                            boolean follow = people.isFollow();
                            if (!follow) {
                                Thread followThread = new Thread(new postThread());
                                // Calling run() instead of start() executes postThread on this
                                // background thread, so each requestFollow is queued before the
                                // loop moves on and overwrites toUserId.
                                followThread.run();
                            }
                        }
                    }
                };
                followRunAllnable.start();
                break;
            case R.id.home_button:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing here takes this screen off the back stack, so Back from MainActivity
                // does not return to it.
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched again each time the screen comes back into
        // view.
        getUserThread runnable = new getUserThread();
        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void requestUsers(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                // Code 1 carries the error text, but the handler takes no action for it.
                message.what = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Gson gson = new Gson();
                // A non-success response sends no message at all, so the list on screen stays as
                // it was.
                if (response.isSuccessful()) {
                    String string = response.body().string();
                    person = gson.fromJson(string, new TypeToken<Person>() {
                    }.getType());
                    Message message = new Message();
                    message.what = 0;
                    // The list is handed to the main thread in the message; the handler, not this
                    // callback, copies it into userList.
                    message.obj = person.getUsers();
                    handler.sendMessage(message);
                    Log.e("videoInfoActivity", "" + userList.size());
                }
            }
        });
    }

    public void requestUnfollow(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .delete()
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                // Codes 4 and 5 report unfollow success and failure; failure, whether from the
                // network or a bad status, gets the same code.
                message.what = 5;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    Message message = new Message();
                    message.what = 4;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 5;
                    handler.sendMessage(message);
                }
            }
        });
    }

    void requestFollow(String url) throws IOException {
        // Snapshot taken now because toUserId can change before the reply arrives; the reply
        // reports this id back as msg.obj.
        final String followedId = toUserId;
        RequestBody body = new FormEncodingBuilder()
                .add("userId", userId)
                .add("toUserId", toUserId)
                .add("accessToken", accessToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccessful()) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = followedId;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Message codes: 0 users loaded, 1 load failed, 2 follow succeeded, 3 follow failed, 4
     * unfollow succeeded, 5 unfollow failed. Handling all of them here keeps every list, adapter
     * and view change on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    userList.clear();
                    userList.addAll((List<PeopleDetails>) msg.obj);
                    adapter.notifyDataSetChanged();
                    for (int i = 0; i < userList.size(); i++) {
                        // Each user is cached under an indexed key plus a count; for three users
                        // the keys are user0, user1 and user2, and userSize is 3.
                        cache.put("user" + i, (Serializable) userList.get(i));
                    }
                    cache.put("userSize", userList.size());
                    break;
                case 1:
                    break;
                case 2:
                    Toast.makeText(RecommendUserActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                    String followedId = (String) msg.obj;
                    // Rows are matched by id, so each follow-all reply marks its own user; only
                    // the row last clicked through onFollowClick also gets its icon swapped
                    // directly.
                    for (int i = 0; i < userList.size(); i++) {
                        if (String.valueOf(userList.get(i).getUserId()).equals(followedId)) {
                            userList.get(i).setIsFollow(true);
                            if (i == position && followIcon != null) followIcon.setImageResource(R.drawable.unfllow_icon);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    break;
                case 4:
                    Toast.makeText(RecommendUserActivity.this, "取消关注成功", Toast.LENGTH_SHORT).show();
                    // Relies on the followIcon and position saved by the last onFollowClick, the
                    // only path that sends an unfollow request.
                    followIcon.setImageResource(R.drawable.follow_icon);
                    userList.get(position).setIsFollow(false);
                    break;
                case 5:
                    break;
            }
        }
    };
    /**
     * Row index and icon view of the last follow click, saved so the handler can update that row
     * when the reply comes back.
     */
    private int position;
    ImageView followIcon;

    @Override
    public void onFollowClick(View view, int position) {
        followIcon = (ImageView) view;
        this.position = position;
        // The row's current flag picks the direction: a followed user is unfollowed and any other
        // is followed.
        boolean follow = userList.get(position).isFollow();
        toUserId = String.valueOf(userList.get(position).getUserId());
        if (follow) {
            Thread unFollowThread = new Thread(new DeleteThread());
            unFollowThread.start();
        } else {
            Thread thread = new Thread(new postThread());
            thread.start();
        }
    }

    public class DeleteThread implements Runnable {
        @Override
        public void run() {
            // The unfollow request is a DELETE whose path carries the current user's id, then the
            // target id, with the access token as a query parameter.
            String url = "http://203.0.113.1/follow/"+userId+"/"+toUserId+"?accessToken="+accessToken;
            try {
                requestUnfollow(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("log", "发出取消请求");
        }
    }

    public class getUserThread implements Runnable {
        @Override
        public void run() {
            // Only the user id is sent; the access token is not part of this request.
            String url = "http://203.0.113.1/users?userId=" + userId;
            try {
                requestUsers(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("log", "发出请求");
        }
    }

    class postThread implements Runnable {
        @Override
        public void run() {
            try {
                // The follow request sends its ids and token as form fields in a POST body, not in
                // the URL.
                requestFollow("http://203.0.113.1/follow");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("log", "发出请求");
        }
    }
}
