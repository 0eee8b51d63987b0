/*
 * Inherits all of its WeChat callback handling from WXCallbackActivity, adding nothing.
 */
package tv.taldalin.sport.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
