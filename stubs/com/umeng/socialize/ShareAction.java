/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMediaObject;

/** One share to one platform: a text and/or a media object. */
public class ShareAction {
    private SHARE_MEDIA platform;
    private String text;
    private UMediaObject media;

    /** The stand-in shares through the Activity given to doShare, so this one is not kept. */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMediaObject media) {
        this.media = media;
        return this;
    }

    SHARE_MEDIA getPlatform() {
        return platform;
    }

    String getText() {
        return text;
    }

    UMediaObject getMedia() {
        return media;
    }
}
