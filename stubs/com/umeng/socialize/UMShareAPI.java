/*
 * Plain stand-in for the third-party share SDK (com.umeng.socialize), with only the members
 * the app calls. It is not the vendor SDK.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

import java.util.Collections;

/**
 * Entry point. Shares are handed to the platform's installed app with a plain ACTION_SEND
 * intent (SMS: ACTION_SENDTO smsto:); authorization completes at once.
 */
public class UMShareAPI {
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static UMShareAPI instance;
    private final Context appContext;

    private UMShareAPI(Context appContext) {
        this.appContext = appContext;
    }

    /** One instance per application. */
    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new UMShareAPI(app);
        }
        return instance;
    }

    /** Whether the app that shares to this platform is installed; SMS always is. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform.getAppPackage();
        if (pkg == null) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Reports onResult as soon as the intent starts and never calls onCancel, unlike the Umeng
     * SDK, which reports the result only after the platform returns.
     */
    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        listener.onStart(platform);
        try {
            Intent intent = buildIntent(action);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException("No app takes the share to " + platform);
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        listener.onResult(platform);
    }

    private static Intent buildIntent(ShareAction action) {
        String text = action.getText();
        String title = null;
        String link = null;
        UMImage image = null;
        UMediaObject media = action.getMedia();
        if (media instanceof UMWeb) {
            UMWeb web = (UMWeb) media;
            text = join(text, web.getDescription());
            link = web.getUrl();
            title = web.getTitle();
            image = web.getThumb();
        } else if (media instanceof UMImage) {
            image = (UMImage) media;
        }
        String body = join(text, link);
        if (action.getPlatform() == SHARE_MEDIA.SMS) {
            return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setPackage(action.getPlatform().getAppPackage())
                .putExtra(Intent.EXTRA_TEXT, body);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, image.getUri())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    /** The non-empty parts, one per line. */
    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + "\n" + second;
    }

    /**
     * Completes at once with an empty map and no user step, unlike the Umeng SDK, which runs the
     * platform's authorization first.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_AUTH, Collections.<String, String>emptyMap());
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    /** The stand-in starts no screen that returns a result, so there is nothing to deliver. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
