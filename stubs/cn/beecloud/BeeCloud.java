/*
 * Stand-in for BeeCloud's setup entry point (not the vendor's code), part of the billing stand-in
 * (see BCPay): it only keeps the app id and secret it is given.
 */
package cn.beecloud;

public class BeeCloud {

    private static String appId;
    private static String appSecret;

    private BeeCloud() {
    }

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
