/*
 * Receives the platform whose item was tapped in a share view.
 */
package com.wellebex.umeng.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板中平台被点击的回调
 */
public interface IShareItemClickListener {
    void onClick(SHARE_MEDIA platform);
}
