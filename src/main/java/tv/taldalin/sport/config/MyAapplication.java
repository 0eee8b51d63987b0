/*
 * Process-wide setup and screen bookkeeping. onCreate publishes the instance through a static
 * field, fills the static cache and image paths, registers the IM message and conversation
 * handlers, and installs a Picasso singleton that downloads through OkHttpUtil's client. Screens
 * join the held list only through addActivity and leave it when destroyed. finishAllActivities and
 * exit close whatever is still held, and exit then kills the process.
 */
package tv.taldalin.sport.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.taldalin.sport.LeanCloud.ConversationEventHandler;
import tv.taldalin.sport.LeanCloud.MessageHandler;
import tv.taldalin.sport.utils.OkHttpUtil;

/**
 * 应用入口: 保存打开的界面, 设置缓存与图片目录
 */
public class MyAapplication extends Application {

    /**
     * Null until onCreate has run, so getInstance must not be relied on earlier.
     */
    private static MyAapplication instance;

    public static String cachePath;
    public static String cacheDirPath;
    public static String imageDir;
    /** 验证码发送时间 */
    public static Map<String, Long> codeTimeMap = new HashMap<String, Long>();

    /**
     * Holds each added screen once; entries are dropped on destroy, so a closed screen is neither
     * referenced nor finished again.
     */
    private final List<Activity> activities = new LinkedList<Activity>();

    public static MyAapplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cacheDirPath = getCacheDir().getAbsolutePath();
        cachePath = cacheDirPath;
        File images = new File(getExternalFilesDir(null), "images");
        images.mkdirs();
        imageDir = images.getAbsolutePath();
        AVIMMessageManager.registerDefaultMessageHandler(new MessageHandler(this));
        AVIMMessageManager.setConversationEventHandler(new ConversationEventHandler());
        // Picasso accepts only one singleton per process and throws IllegalStateException on a
        // second set, which the catch absorbs.
        try {
            // 图片也经由 OkHttpUtil 从设置指定的服务器获取
            Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new OkHttpDownloader(OkHttpUtil.getClient())).build());
        } catch (IllegalStateException alreadySet) {
            // 同一进程里已设置过 (测试中每次都新建 Application)
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {
                // 关闭的界面不再留在列表里
                activities.remove(activity);
            }
        });
    }

    public void addActivity(Activity activity) {
        // The contains check keeps duplicates out, so calling addActivity twice for one screen
        // stores it once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop empties the list at once; later destroy callbacks then find
        // nothing to remove.
        activities.clear();
    }

    public void exit() {
        finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
