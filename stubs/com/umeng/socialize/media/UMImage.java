/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/** An image given as a resource of the app or as a URL. */
public class UMImage extends UMediaObject {
    private final Uri uri;

    public UMImage(Context context, int resId) {
        // Fails with Resources.NotFoundException for an unknown id, as a bad image should.
        String pkg = context.getResources().getResourcePackageName(resId);
        this.uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(pkg).appendPath(String.valueOf(resId)).build();
    }

    public UMImage(Context context, String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("empty image url");
        }
        this.uri = Uri.parse(url);
    }

    public Uri getUri() {
        return uri;
    }
}
