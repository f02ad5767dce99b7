/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize;

import com.umeng.socialize.media.UMediaObject;

/** What is to be shared: a text and an optional media object. */
public class ShareContent {
    public String mText;
    public UMediaObject mMedia;
}
