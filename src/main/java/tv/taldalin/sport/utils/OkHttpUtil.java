/*
 * Holds the one OkHttpClient all requests share, with an interceptor that rewrites each request's
 * scheme, host and port to the server named in the system property SERVER before sending. enqueue
 * with a Callback reports on OkHttp's own thread. The ResultCallback variant reads the body in the
 * background and hands the result to the main thread.
 */
package tv.taldalin.sport.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 所有网络请求共用一个客户端. 请求发往设置 {@link #SERVER} 指定的服务器 (路径与参数不变).
 */
public class OkHttpUtil {

    /** 设置: 服务器地址, 如 http://127.0.0.1:8080 */
    public static final String SERVER = "tv.taldalin.sport.server";

    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs for every call made on this client, including calls made through
                // getClient().
                return chain.proceed(toServer(chain.request()));
            }
        });
    }

    static Request toServer(Request request) {
        // The property is read on every request, so a change affects all later calls.
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER, "http://127.0.0.1:8080"));
        HttpUrl url = request.httpUrl().newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port()).build();
        return request.newBuilder().url(url).build();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * The callback runs on OkHttp's background thread, not the main thread.
     */
    public static void enqueue(Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    /** 结果在主线程回调 */
    public static void enqueue(Request request, final ResultCallback<String> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body;
                try {
                    // The body is read here, off the main thread, because string() does I/O; any
                    // HTTP status, error codes included, reaches onSuccess with its body.
                    body = response.body().string();
                } catch (IOException e) {
                    // A read failure is reported through onFailure, so the caller still gets
                    // exactly one callback on the main thread.
                    onFailure(response.request(), e);
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onFailure(Request request, Exception e);

        public abstract void onSuccess(T response);
    }
}
