/*
 * Hosts a tab strip above a ViewPager whose adapter serves a single FragmentText page.
 * onCreateView inflates the layout. onViewCreated then calls initViews, which reads the saved
 * category list and user values from shared preferences into fields and wires the SlidingTabLayout
 * to the pager. A dismiss callback from an AnimFragment pops the back stack. The public handler
 * shows a network error toast for messages whose what equals CONNECTION_EXCEPTION.
 */
package tv.taldalin.sport.fragment.live;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.List;

import tv.taldalin.sport.R;
import tv.taldalin.sport.bean.Category;
import tv.taldalin.sport.fragment.AnimFragment;
import tv.taldalin.sport.fragment.BaseFragment;
import tv.taldalin.sport.utils.LogUtils;
import tv.taldalin.sport.utils.SharedPreferencesUtils;
import tv.taldalin.sport.view.widget.FragmentText;

public class FragmentLive extends BaseFragment implements View.OnClickListener,
	AdapterView.OnItemClickListener, AnimFragment.OnFragmentDismissListener {

    /**
     * The Message.what value that the handler treats as a network error.
     */
    private final static int CONNECTION_EXCEPTION = 1;
    List<Category> mCategorys;

    private String userId;

    private Resources resources;

    /********************** 界面元素 ********************************/
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    ViewPagerAdapter pAdapter;

    private String liveCount;
    private String strTitle = "";
    private String accessToken;

    private static int oldTabIndex = 0;
    private static int oldPageIndex = 0;

    /**
     * As a FragmentStatePagerAdapter, it destroys off-screen pages with their state saved and
     * rebuilds them through getItem.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

	public ViewPagerAdapter(FragmentManager fm) {
	    super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
	    // getCount returns 1, so only position 0 is shown, titled 推荐.
	    return position == 0 ? "推荐" : "更多";
	}

	@Override
	public Fragment getItem(int position) {
	    return new FragmentText();
	}

	@Override
	public int getCount() {
	    return 1;
	}

    }

    /**
     * Android re-creates fragments after process death or a configuration change through this
     * public no-argument constructor, so setup belongs in the lifecycle methods.
     */
    public FragmentLive() {
	// 这个默认的 构造必须有。
    }

    /**
     * Used by onFragmentDismiss to leave this screen by popping the manager's back stack.
     */
    private void goBack() {
	getFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	initViews(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }

    private void initViews(View view) {
	// This is an unchecked cast of the stored object. When nothing is stored, the default null is
	// returned, so mCategorys can be null. The string values below fall back to empty strings.
	mCategorys = (List<Category>) SharedPreferencesUtils.getObject(getActivity(),
		"spCategorys", "Categorys", null);

	userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userInfo",
		"userId", "");

	liveCount = (String) SharedPreferencesUtils.getParam(getActivity(),
		"userInfo", "liveCount", "");
	accessToken = (String) SharedPreferencesUtils.getParam(getActivity(),
		"userInfo", "accessToken", "");

	tabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_discover);
	tabLayout.setBackgroundResource(R.color.dark_gray);
	viewPager = (ViewPager) view.findViewById(R.id.vp_discover_vpager);

	// The child fragment manager makes the pages children of this fragment, so they follow its
	// lifecycle.
	pAdapter = new ViewPagerAdapter(getChildFragmentManager());
	viewPager.setAdapter(pAdapter);
	// The tab strip builds its tabs from the pager's adapter, so setAdapter has to come first.
	tabLayout.setViewPager(viewPager);

	viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

	    @Override
	    public void onPageSelected(int type) {

	    }
	});
	tabLayout.setCurrentTab(1);
	viewPager.setCurrentItem(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.fragment_discover, container, false);

	return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	resources = getResources();
    }

    @Override
    public void onClick(View v) {
	v.getId();
    }

    @Override
    public void onFragmentDismiss() {
	goBack();
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment.
     */
    public Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case CONNECTION_EXCEPTION:
		// msg.obj is cast to String. A sender must put a String or null there, or the cast throws.
		LogUtils.error("网络 连接异常", (String) msg.obj);
		// getActivity() returns null once the fragment is detached, so a message delivered after
		// that reaches Toast with no context.
		Toast.makeText(getActivity(), "网络连接有问题哦，请检查后重试", Toast.LENGTH_SHORT).show();
		break;

	    default:
		break;
	    }

	    super.handleMessage(msg);
	}
    };

}
