/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize.bean;

/** A share platform and the package of the app that shares to it (null for SMS). */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    SMS(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The platform app's package, or null when the system handles it (SMS). */
    public String getAppPackage() {
        return appPackage;
    }
}
