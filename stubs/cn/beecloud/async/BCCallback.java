/*
 * Stand-in for BeeCloud's BCCallback (not the vendor's code): called with the result of a request.
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
