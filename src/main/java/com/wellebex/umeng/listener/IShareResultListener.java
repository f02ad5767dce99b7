/*
 * Three callbacks report a share's outcome, each with the platform used.
 */
package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果的回调
 */
public interface IShareResultListener {
    void onShareSuccess(SHARE_MEDIA platform);

    void onShareFail(SHARE_MEDIA platform);

    void onShareCancel(SHARE_MEDIA platform);
}
