/*
 * Holds shared compile-time constants: the base server address, the success code that replies are
 * compared against, the Intent extra key for a conversation id, and endpoint URLs.
 */
package tv.taldalin.sport.config;

/**
 * 服务器地址与公共常量
 */
public class Constants {
    /** 服务器 */
    public static final String SERVER_IP_HK = "http://203.0.113.10";
    /** 接口返回成功 */
    public static final int SUCCESS = 200;
    /** 会话 id 的 Intent 参数名 */
    public static final String CONVERSATION_ID = "conversation_id";

    /**
     * These full URLs are used as they stand and are not built from SERVER_IP_HK, so changing that
     * field leaves them unchanged. Being static final, they are inlined into the classes that read
     * them.
     */
    public static final String URL_LIVE_INFO = "http://api.example/api/live/liveInfo";
    public static final String URL_FOLLOW = "http://api.example/api/userInfo/friendship/follow";
    public static final String URL_COLLECT = "http://203.0.113.10/collect";
    public static final String URL_USER_INFO = "http://api.example/user/v1/info";
    public static final String URL_COMPLAIN = "http://203.0.113.10/complain";
}
