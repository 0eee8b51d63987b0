/*
 * Stand-in for Umeng social's SHARE_MEDIA (not the vendor's code): the platforms its callers name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    SINA
}
