/*
 * Base of the app's screens. After super.onCreate, onCreate calls a fixed series of empty hook
 * methods, and subclasses override only the ones they need. The order is the contract: the hook
 * that sets the content view must come before the hooks that find views, and those before the
 * hooks that fill data or attach listeners. For example, UlookActivity sets its layout in
 * initContentView, finds views in findViews, fills them in initData and attaches clicks in
 * initListeners. Several hooks have near-identical names but separate slots, so overriding the
 * wrong one changes when that code runs.
 */
package tv.taldalin.sport.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有界面的基类: onCreate 依次调用子类覆写的初始化方法
 * (布局 -> 参数 -> 控件 -> 数据 -> 监听 -> 用户信息)
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so AppCompat's own setup is done before any hook touches the window or
        // views.
        super.onCreate(savedInstanceState);
        setupWindow();
        initLayout();
        initContent();
        initContentView();
        setContentLayout();
        readIntentAndLayout();
        setLayout();
        loadLiveData();
        initExtras();
        initViews();
        findViews();
        initData();
        initView();
        fillLiveFields();
        setupList();
        setupViewPager();
        setListeners();
        initListeners();
        initListener();
        bindListeners();
        initEvents();
        loadUserInfo();
        loadAccessToken();
        initUserInfo();
        initOthers();
        registerActivity();
        onInitComplete();
    }

    /**
     * Every hook is empty here; a subclass that overrides none of them gets a screen with no
     * content view.
     */
    public void setupWindow() {
    }

    public void initLayout() {
    }

    public void initContent() {
    }

    public void initContentView() {
    }

    public void setContentLayout() {
    }

    public void readIntentAndLayout() {
    }

    public void setLayout() {
    }

    public void loadLiveData() {
    }

    public void initExtras() {
    }

    public void initViews() {
    }

    public void findViews() {
    }

    public void initData() {
    }

    public void initView() {
    }

    public void fillLiveFields() {
    }

    public void setupList() {
    }

    public void setupViewPager() {
    }

    public void setListeners() {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    public void bindListeners() {
    }

    public void initEvents() {
    }

    public void loadUserInfo() {
    }

    public void loadAccessToken() {
    }

    public void initUserInfo() {
    }

    public void initOthers() {
    }

    public void registerActivity() {
    }

    public void onInitComplete() {
    }
}
