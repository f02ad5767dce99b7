/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize.media;

/** Base of everything a share can carry besides plain text. */
public abstract class UMediaObject {
}
