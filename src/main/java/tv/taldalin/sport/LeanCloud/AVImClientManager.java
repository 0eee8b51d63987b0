/*
 * Holds one process-wide AVIMClient and the id it was opened with. Callers get the shared manager
 * through getInstance, call open once a client id is known, and then read getClient or
 * getClientId, which stay null until open has run.
 */
package tv.taldalin.sport.LeanCloud;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * AVImClient管理类
 */
public class AVImClientManager {

    private AVIMClient client;
    private String clientId;
    private static AVImClientManager instance;

    private AVImClientManager() {
    }

    /**
     * The method is synchronized, so two threads calling it at once still get the same manager.
     */
    public static synchronized AVImClientManager getInstance() {
        if (null == instance) {
            instance = new AVImClientManager();
        }

        return instance;
    }

    /**
     * open Client
     *
     * @param clientId
     * @param callback
     */
    public void open(String clientId, AVIMClientCallback callback) {
        this.clientId = clientId;
        client = AVIMClient.getInstance(clientId);
        client.open(callback);
    }

    public AVIMClient getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

}
