/*
 * Decides whether analytics data should be sent by comparing the time since the last report, from
 * TimeStore, with an interval that can be configured. One lazily created instance reads its
 * interval and delay window from ConfigManager when it is built, and again whenever onConfigLoaded
 * is called. shouldReport chooses between a delayed send after the full interval and an immediate
 * send after one tenth of it; getLatentValue returns the delay it chose.
 */
package app.analytics;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.b;
import com.umeng.analytics.h;

public class SendPolicy implements ConfigListener {

    private static SendPolicy instance = null;

    private Context context;

    private h sessionStore;

    private TimeStore timeStore;

    /*最大时间间隔是15天 */
    private final long maxInterval = 1296000000;

    /* 最小时间间隔是1.5天 */
    private final long minInterval = maxInterval / 10;

    /* 客户端设置延迟的上限 */
    private final int maxLatentWindow = 30 * 60 * 1000;

    /* 默认提供10s的延迟发送 */
    private final int defaultLatentWindow = 10 * 1000;

    private long currentInterval = maxInterval;

    private int latentWindow = defaultLatentWindow;

    private long latentValue = 0;
    /*上一次检查时距上次发送的间隔*/
    private long lastCheckTime = 0;

    private SendPolicy(Context context, TimeStore store) {
        this.context = context;
        this.sessionStore = h.a(context);
        this.timeStore = store;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; later calls ignore their
     * arguments and return the existing one.
     */
    public static synchronized SendPolicy getInstance(Context context, TimeStore store) {
        if (null == instance) {
            instance = new SendPolicy(context, store);
            instance.onConfigLoaded(ConfigManager.getInstance(context).getReader());
        }
        return instance;
    }

    @Override
    public void onConfigLoaded(ConfigManager.ConfigReader reader) {
        // maxInterval is passed as the reader's default value.
        currentInterval = reader.getInterval(maxInterval);

        /* 获取服务端配置的延迟时间 */
        int updatelatentWindow = reader.getLatentWindow(0);
        /*无配置的话按旧策略*/
        if (updatelatentWindow == 0) {
            // A client value is used only within (0, 30 minutes]; otherwise the 10 s default
            // applies.
            if (AnalyticsConfig.sLatentWindow > 0 && AnalyticsConfig.sLatentWindow <= maxLatentWindow) {
                latentWindow = AnalyticsConfig.sLatentWindow;
            } else {
                latentWindow = defaultLatentWindow;
            }
        } else {
            // A server value is taken as it is, without the 30-minute bound.
            latentWindow = updatelatentWindow;
        }
    }

    /*
     * 距上次发送超过时间间隔时返回true，并计算延迟值
     */
    public boolean shouldReport() {
        if (!sessionStore.g() && !timeStore.isDisabled()) {
            long diff = System.currentTimeMillis() - timeStore.getLastReportTime();
            // Example: with the 15-day default, 16 days since the last report gives a delay
            // derived from the device, while 2 days (over 1.5) reports with zero delay.
            if (diff > currentInterval) {
                /* 根据延迟窗口和设备信息计算延迟值 */
                String imprint = DeviceInfo.getDeviceId(context);
                latentValue = b.a(latentWindow, imprint);

                lastCheckTime = diff;
                return true;
            } else if (diff > minInterval) {
                latentValue = 0;
                lastCheckTime = diff;
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Holds the value set by the most recent shouldReport call that returned true.
     */
    public long getLatentValue() {
        return latentValue;
    }

}
