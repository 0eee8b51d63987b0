/*
 * Lists reward payment records for the signed-in user and opens a profile card for a tapped
 * record. onViewCreated reads userId and accessToken from shared preferences and wires the list to
 * an adapter over pays. Each onResume starts a thread that requests the records, and PaysCallback
 * parses the reply and sends it to MessageHandler, which replaces pays and toggles the empty view.
 * Tapping a row stores the payer's id and requests that user's details; UserInfoCallback saves
 * them on the fragment before the handler starts SimpleInfoCardActivity with them. Network
 * callbacks never touch views directly; they only send messages.
 */
package tv.taldalin.sport.fragment.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.activity.SimpleInfoCardActivity;
import tv.taldalin.sport.bean.Pays;
import tv.taldalin.sport.bean.PeopleDetails;
import tv.taldalin.sport.bean.RewardsRecord;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.utils.OkHttpUtil;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.MySmartListView;

public class GetRewards extends BaseFragment implements
    RewardsAdapter.Callback, MySmartListView.DynamicListViewListener {
  String userId;
  RewardsAdapter adapter;
  MySmartListView listView;
  RelativeLayout emptyView;
  private String accessToken;
  // record type
  private final int rewardTypeAll = 1;
  private final int rewardTypeIn = 2;
  private final int rewardTypeOut = 3;
  PeopleDetails userDetails;
  int targetUserId;
  List<Pays> pays = new ArrayList<Pays>();
  /**
   * Static, so each newInstance call overwrites the context seen by every instance.
   */
  private static Context appContext;

  public static GetRewards newInstance(Context mContext) {
    appContext = mContext;
    return new GetRewards();
  }

  private void initViews(View v) {

    userId =
        (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo",
            "userId", "");
    accessToken =
        (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo",
            "accessToken", "");
    adapter = new RewardsAdapter(getActivity(), pays, this);
    listView = (MySmartListView) v.findViewById(R.id.smartListView_rewards);
    emptyView = (RelativeLayout) v.findViewById(R.id.rl_empty);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new RewardItemClickListener(this));
    listView.setOnItemLongClickListener(new RewardItemLongClickListener(this));
    // Turns off automatic loading at the list bottom; onRefreshOrMore returns false in any case.
    listView.setDoMoreWhenBottom(false);//不自动更新数据
    listView.setOnMoreListener(this);

  }

  public void requestUserInfo(String url) throws IOException {

    OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new UserInfoCallback(this));
  }

  /**
   * Created with the no-argument Handler constructor during field initialisation, so messages run
   * on the looper of the thread that constructs the fragment.
   */
  Handler handler = new MessageHandler(this);

  void requestPays(String url) throws IOException {
    OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new PaysCallback(this));
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(2130968644, container, false);
    return view;
  }

  @Override public void onViewCreated(View v, Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    initViews(v);
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so returning to the screen reloads the records.
    Thread thread = new Thread(new GetRewardsThread(this));
    thread.start();
  }

  @Override public boolean onRefreshOrMore(MySmartListView smartListView, boolean isMobile) {
    return false;
  }

  static class MessageHandler extends Handler {
     final GetRewards fragment;

     MessageHandler(final GetRewards getrewards) {
        super();
        this.fragment = getrewards;
     }

     @Override
     public void handleMessage(final Message msg) {
        // what 1 carries a RewardsRecord in obj, and what 3 means userDetails is ready; other
        // codes do nothing.
        switch (msg.what) {
        case 1:
           // Clearing before addAll makes each reply replace the list rather than append to it. An
           // empty pay list shows emptyView instead of the list.
           this.fragment.pays.clear();
           RewardsRecord record = (RewardsRecord)msg.obj;
           this.fragment.emptyView.setVisibility(View.GONE);
           this.fragment.listView.setVisibility(View.VISIBLE);
           if (record.getPay().size() == 0) {
              this.fragment.emptyView.setVisibility(View.VISIBLE);
              this.fragment.listView.setVisibility(View.GONE);
           }
           this.fragment.pays.addAll(record.getPay());
           this.fragment.adapter.notifyDataSetChanged();
           this.fragment.listView.onMoreComplete();
           break;
        case 3:
           // Reads userDetails from the fragment field set by UserInfoCallback; the boolean placed
           // in obj is not used here.
           Intent intent = new Intent(this.fragment.getActivity(), SimpleInfoCardActivity.class);
           intent.putExtra("user", this.fragment.userDetails);
           this.fragment.startActivity(intent);
           break;
        }
     }
  }

  static class RewardItemClickListener implements AdapterView.OnItemClickListener {
  	final GetRewards fragment;

  	RewardItemClickListener(final GetRewards getrewards) {
  		this.fragment = getrewards;
  	}

  	@Override
  	public void onItemClick(final AdapterView<?> adapterView,
  			final View view, final int position, final long id) {
  		// Row positions are one ahead of pays indexes here, so position 1 reads pays[0]. The id is
  		// stored on the fragment for GetUserInfoThread to read.
  		this.fragment.targetUserId = this.fragment.pays
  				.get(position - 1).getUserId();

  		new Thread(new GetUserInfoThread(this.fragment)).start();
  	}
  }

  static class RewardItemLongClickListener implements AdapterView.OnItemLongClickListener {
  	final GetRewards fragment;

  	RewardItemLongClickListener(final GetRewards getrewards) {
  		this.fragment = getrewards;
  	}

  	@Override
  	public boolean onItemLongClick(final AdapterView<?> adapterView,
  			final View view, final int position, final long id) {
  		// Consumes the long press and does nothing else.
  		return true;
  	}
  }

  static class PaysCallback implements Callback{
  	final GetRewards fragment;

  	PaysCallback(final GetRewards getrewards) {
  		this.fragment = getrewards;
  	}

  	@Override
  	public void onFailure(final Request request, final IOException e) {
  		// A failed request sends what 2, as does a successful response whose code is not 200; a
  		// non-successful response sends nothing.
  		Message message = new Message();
  		message.what = 2;
  		this.fragment.handler.sendMessage(message);
  	}

  	@Override
  	public void onResponse(final Response response) throws IOException {
  		Gson gson = new Gson();
  		if (response.isSuccessful()) {
  			if (response.code() == 200) {
  				// The body is read once as a string and parsed through RewardsRecordToken, whose
  				// superclass type argument gives Gson the RewardsRecord type.
  				RewardsRecord r = gson.fromJson(response.body().string(),
  						new RewardsRecordToken(this).getType());
  				Message message2 = new Message();
  				message2.what = 1;
  				message2.obj = r;
  				this.fragment.handler.sendMessage(message2);
  			} else {
  				Message message3 = new Message();
  				message3.what = 2;
  				this.fragment.handler.sendMessage(message3);
  			}
  		}
  	}

    static class RewardsRecordToken extends
    		TypeToken<RewardsRecord> {
    	final PaysCallback callback;

    	RewardsRecordToken(final PaysCallback callback) {
    		super();
    		this.callback = callback;
    	}
    }
  }

  static class UserInfoCallback implements Callback{
  	final GetRewards fragment;

  	UserInfoCallback(final GetRewards getrewards) {
  		this.fragment = getrewards;
  	}

  	/**
  	 * Failures are ignored, so a tap whose request fails opens nothing.
  	 */
  	@Override
  	public void onFailure(final Request request, final IOException e) {
  	}

  	@Override
  	public void onResponse(final Response response) throws IOException {
  		Gson gson = new Gson();
  		if (response.isSuccessful()) {
  			if (response.code() == 200) {
  				// Stored on the fragment before the message is sent, so the handler reads the
  				// finished object.
  				this.fragment.userDetails = gson.fromJson(
  						response.body().string(),
  						PeopleDetails.class);
  				Message message = new Message();
  				message.what = 3;
  				message.obj = this.fragment.userDetails.isFollow();
  				this.fragment.handler.sendMessage(message);
  			}
  		}
  	}
  }

  static class GetRewardsThread implements Runnable {
     final GetRewards fragment;

     GetRewardsThread(final GetRewards getrewards) {
        this.fragment = getrewards;
     }

     @Override
     public void run() {
        // Requests the first 30 records, with payDirection 1, for the stored userId.
        String url = "http://203.0.113.1/pays?userId=" + this.fragment.userId + "&payDirection=1&start=0&count=30";
        try {
           this.fragment.requestPays(url);
        } catch (Exception e) {
           e.printStackTrace();
        }
     }
  }

  public static class GetUserInfoThread implements Runnable {
     final GetRewards fragment;

     public GetUserInfoThread(final GetRewards getrewards) {
        this.fragment = getrewards;
     }

     @Override
     public void run() {
        // userId must hold a decimal integer, since Integer.parseInt throws NumberFormatException
        // otherwise and only IOException is caught below.
        String url = "http://203.0.113.1/user?userId=" + Integer.parseInt(this.fragment.userId) + "&id=" + this.fragment.targetUserId;
        try {
           this.fragment.requestUserInfo(url);
        } catch (IOException e) {
           e.printStackTrace();
        }
        // Logged on every run, after the request is handed off, whether or not it threw.
        Log.e("log", "\u53d1\u51fa\u53d6\u6d88\u8bf7\u6c42");
     }
  }
}
