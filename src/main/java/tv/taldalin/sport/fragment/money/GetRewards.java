package tv.taldalin.sport.fragment.money;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Pays;
import tv.taldalin.sport.bean.PeopleDetails;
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
    listView.setOnItemClickListener(new GetRewards$2(this));
    listView.setOnItemLongClickListener(new GetRewards$3(this));
    listView.setDoMoreWhenBottom(false);//不自动更新数据
    listView.setOnMoreListener(this);

  }

  public void requestUserInfo(String url) throws IOException {

    OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new GetRewards$5(this));
  }

  Handler handler = new GetRewards$1(this);

  void requestPays(String url) throws IOException {
    OkHttpUtil.enqueue(new Request.Builder().url(url).build(), new GetRewards$4(this));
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
    Thread thread = new Thread(new GetRewards$GetRewardsThread(this));
    thread.start();
  }

  @Override public boolean onRefreshOrMore(MySmartListView smartListView, boolean isMobile) {
    return false;
  }
}
