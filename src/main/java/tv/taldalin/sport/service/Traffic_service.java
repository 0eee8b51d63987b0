/*
 * A service that measures the download speed once a second. Every tick reads the device's total
 * received bytes, divides the growth since the last sample by the elapsed time and posts the
 * result in KB/s as a NetServiceEvent. The measure task reschedules itself on the main thread
 * while running is set; onDestroy clears it and removes any pending tick. onCreate takes the first
 * sample, so the first event covers the first second.
 */
package tv.taldalin.sport.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import tv.taldalin.sport.event.NetServiceEvent;

/**
 * 网速监测: 每秒读一次本机收到的字节数, 把这一秒的网速 (KB/s) 作为 NetServiceEvent 发出.
 */
public class Traffic_service extends Service {

    private static final long INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IBinder binder = new Binder();
    /**
     * -1 means no usable sample, which also happens when TrafficStats reports UNSUPPORTED (-1);
     * the speed is then 0.
     */
    private long lastBytes = -1;
    private long lastTime;
    private boolean running;

    private final Runnable measure = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            long now = System.currentTimeMillis();
            float speed = 0f;
            // E.g. 51200 more bytes over 1000 ms give 51200 × 1000 / 1024 / 1000 = 50 KB/s; a
            // counter that went down or a clock that did not move gives 0.
            if (lastBytes >= 0 && bytes >= lastBytes && now > lastTime) {
                speed = (bytes - lastBytes) * 1000f / 1024f / (now - lastTime);
            }
            lastBytes = bytes;
            lastTime = now;
            EventBus.getDefault().post(new NetServiceEvent(speed));
            // Stops rescheduling after onDestroy even if a tick was already running.
            if (running) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        lastBytes = TrafficStats.getTotalRxBytes();
        lastTime = System.currentTimeMillis();
        running = true;
        handler.postDelayed(measure, INTERVAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        running = false;
        handler.removeCallbacks(measure);
        super.onDestroy();
    }
}
