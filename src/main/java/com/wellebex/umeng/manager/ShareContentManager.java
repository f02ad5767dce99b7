/*
 * Builds a share board dialog anchored to the bottom of the screen and passes the chosen
 * platform's content to the Umeng share API. Callers first store content through an addShareInfo
 * overload, which adds a scheme to the target URL if needed and tags it with a shareTo marker.
 * startShare builds the dialog once and reuses it. A tap on a platform icon goes through the item
 * click listener, which checks that the client app is installed, swaps the marker for a
 * per-platform code and starts the share. The host activity must forward onActivityResult, onPause
 * and onResume so that results arrive and the lock broadcast can fire.
 */
package com.wellebex.umeng.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareItemClickListener;
import com.wellebex.umeng.listener.IShareResultListener;
import com.wellebex.umeng.view.HorShareContentView;
import com.wellebex.umeng.view.VerShareContentView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMediaObject;

import java.util.Map;

/**
 * 第三方分享服务的管理类
 */
public class ShareContentManager {
    /**
     * Marker that addShareInfo appends as the shareTo query value. addPrefix later replaces every
     * occurrence of it in the stored text or URL with a per-platform code.
     */
    private static final String SHARE_TO_PREFIX = "WELLEBEX_ANDROID_SHARE_TO";
    private Activity context;
    private boolean showCancelBtn = false;
    /**
     * The default comes from a boolean resource read in the constructor, and autoToast() forces it
     * on. showToast uses this value only when its caller passes null.
     */
    private boolean autoToast = false;
    /**
     * Created by the first startShare call and kept afterwards, so later calls only show it again.
     */
    private AlertDialog shareDialog;
    private View customView;
    private SHARE_MEDIA[] platforms;
    private IShareResultListener shareResultListener;
    private ContentViewType contentViewType;
    /**
     * Broadcast action that onResume may send. When it is null, no lock broadcast is ever sent.
     */
    private String lockAction = null;
    /**
     * Set in onPause and cleared to zero in onResume. Zero means no pause has been recorded.
     */
    private long lastLockTime = 0;
    /**
     * Set by the click listener for WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SMS, but not for SINA.
     * Cleared in onResume.
     */
    private boolean shouldLock = false;
    /**
     * Per-click copies of the stored content, rewritten on each platform tap. They are read when
     * the share starts, including later inside the Sina authorization callback.
     */
    private UMediaObject shareImage;
    private String title = null;
    private String content = null;
    private String targetUrl = null;

    /**
     * 构造函数
     */
    public ShareContentManager(Activity context, String lockAction) {
        this.context = context;
        // An activity that implements IShareResultListener receives share results without any
        // further setup.
        if (context != null && context instanceof IShareResultListener) {
            this.shareResultListener = (IShareResultListener) context;
        }
        // If the resource lookup throws, autoToast keeps its default of false.
        try {
            this.autoToast = context.getResources().getBoolean(R.bool.wellebex_socialize_share_auto_toast);
        } catch (Exception e) {
        }
        this.lockAction = lockAction;
    }

    /**
     * With a null lock action, onResume never sends the lock broadcast.
     */
    public ShareContentManager(Activity context) {
        this(context, null);
    }

    /**
     * 添加自定义的view
     *
     * @param customView
     */
    public void addCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * 显示取消按钮
     */
    public void showCancelBtn() {
        this.showCancelBtn = true;
    }

    /**
     * 自动显示Toast
     */
    public void autoToast() {
        this.autoToast = true;
    }

    // ----------------------------------------------------

    /**
     * 增加分享信息
     *
     * @param title
     * @param content
     * @param targetUrl
     * @param shareImageId
     */
    public void addShareInfo(String title, String content, String targetUrl, int shareImageId) {
        // If building the image from the resource id throws, the text and URL are still stored,
        // with no image.
        try {
            addShareInfo(title, content, targetUrl, new UMImage(context, shareImageId));
        } catch (Exception e) {
            addShareInfo(title, content, targetUrl, (UMImage) null);
        }
    }

    /**
     * 增加分享信息
     *
     * @param title
     * @param content
     * @param targetUrl
     * @param imageUrl
     */
    public void addShareInfo(String title, String content, String targetUrl, String imageUrl) {
        // A null or empty image URL stores the content without an image, so UMImage is never built
        // from an empty string.
        if (imageUrl == null || imageUrl.equals("")) {
            addShareInfo(title, content, targetUrl, (UMImage) null);
        } else {
            try {
                addShareInfo(title, content, targetUrl, new UMImage(context, imageUrl));
            } catch (Exception e) {
                addShareInfo(title, content, targetUrl, (UMImage) null);
            }
        }
    }

    /**
     * 增加分享信息
     *
     * @param title
     * @param content
     * @param targetUrl
     * @param shareImage
     */
    public void addShareInfo(String title, String content, String targetUrl, UMImage shareImage) {
        // Null content becomes empty text so the contains and replace calls below cannot fail on
        // null.
        content = (content != null ? content : "");
        String fixedTargetUrl = fixTargetUrl(targetUrl);
        if (fixedTargetUrl != null) {
            if (!fixedTargetUrl.contains("?")) {
                fixedTargetUrl += "?shareFrom=1&shareTo=" + SHARE_TO_PREFIX;
            } else {
                fixedTargetUrl += "&shareFrom=1&shareTo=" + SHARE_TO_PREFIX;
            }
        }
        // The test uses the raw targetUrl. Because fixedTargetUrl is null only when targetUrl is
        // null, the replacement never inserts null.
        if (targetUrl != null && content.contains(targetUrl)) {
            // 内容中的原链接替换为带分享参数的链接（按字面替换）
            content = content.replace(targetUrl, fixedTargetUrl);
        }
        // Each call overwrites whatever content was stored before. The click listener reads these
        // values later, with the marker still in place.
        mTitle = title;
        shareContent.mText = content;
        mTargetUrl = fixedTargetUrl;
        shareContent.mMedia = shareImage;
    }

    private String fixTargetUrl(String targetUrl) {
        if (targetUrl != null && !targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return new StringBuffer("http://").append(targetUrl).toString();
        }
        return targetUrl;
    }

    private String addPrefix(String content, String prefix) {
        // replaceAll takes a regex, but the marker has no special characters, so it matches
        // literally. For example, "...?shareFrom=1&shareTo=WELLEBEX_ANDROID_SHARE_TO" becomes
        // "...?shareFrom=1&shareTo=1" for WeChat friends. A null input or a text without the
        // marker comes back unchanged.
        if (content != null && prefix != null && content.contains(SHARE_TO_PREFIX)) {
            return content.replaceAll(SHARE_TO_PREFIX, prefix);
        }
        return content;
    }

    //--------------------------------------------------------
    private ShareContent shareContent = new ShareContent();
    /**
     * Written only by addShareInfo, together with shareContent.mText and shareContent.mMedia, and
     * read on each platform tap.
     */
    private String mTitle, mTargetUrl;

    // --------------------------------------------------------

    /**
     * 使用哪些平台进行分享
     *
     * @param platforms
     */
    public void usePlatforms(SHARE_MEDIA... platforms) {
        // Must be called before the first startShare, because later calls reuse the existing
        // dialog. Without it the content view falls back to its default platforms.
        this.platforms = platforms;
    }

    /**
     * 设置内容视图的类型
     *
     * @param contentViewType
     */
    public void setContentViewType(ContentViewType contentViewType) {
        // A null value selects the horizontal view. As with usePlatforms, this only takes effect
        // before the dialog is first built.
        this.contentViewType = contentViewType;
    }

    /**
     * 视图类型
     */
    public enum ContentViewType {
        Ver,//竖向图标
        Hor;//横向图标
    }

    /**
     * 开始第三方分享
     */
    public void startShare() {
        if (shareDialog == null) {
            // Because of this branch, the cancel button, platforms, view type and custom view are
            // read only on the first call.
            shareDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.WellebexStyleShareAlertDialog)).create();
            shareDialog.setCanceledOnTouchOutside(true);
            // show() comes first because AlertDialog installs its own layout when first shown.
            // Calling setContentView afterwards replaces that layout with the share board.
            shareDialog.show();
            Window win = shareDialog.getWindow();
            View container = LayoutInflater.from(context).inflate(R.layout.wellebex_socialize_shareboard, null);
            ViewGroup shareView = (ViewGroup) container.findViewById(R.id.wellebex_socialize_shareboard_wholeview);
            win.setContentView(container);
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setWindowAnimations(R.style.WellebexStyleShareAlertDialogAnims);//在Window内部处理动画
            win.setGravity(Gravity.BOTTOM);
            win.setTitle(null);
            WindowManager.LayoutParams lp = win.getAttributes();
            // Uses the system display width so the bottom-gravity board spans the full screen
            // width.
            lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            win.setAttributes(lp);
            // Without showCancelBtn(), the cancel container keeps the visibility set in the
            // layout, and no click handler is attached.
            if (showCancelBtn) {
                container.findViewById(R.id.wellebex_socialize_shareboard_cancel_container).setVisibility(View.VISIBLE);
                container.findViewById(R.id.wellebex_socialize_shareboard_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
            }
            // Both branches wire the same shared item click listener, so the share flow does not
            // depend on the layout chosen.
            if (contentViewType == null || contentViewType == ContentViewType.Hor) {
                HorShareContentView shareContentView = new HorShareContentView(context);
                shareContentView.setScrollContainer(false);
                if (platforms == null) {
                    shareContentView.useDefaultPlatorms();
                } else {
                    shareContentView.usePlatforms(platforms);
                }
                shareContentView.setItemClickListener(getItemClickListener());
                shareView.addView(shareContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                VerShareContentView shareContentView = new VerShareContentView(context);
                if (platforms == null) {
                    shareContentView.useDefaultPlatorms();
                } else {
                    shareContentView.usePlatforms(platforms);
                }
                shareContentView.setItemClickListener(getItemClickListener());
                shareView.addView(shareContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The custom view is appended below the platform icons. As with any addView call, it
            // must not already have a parent.
            if (customView != null) {
                shareView.addView(customView);
            }
        } else {
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    /**
     * Removes the stored Sina authorization. All its callbacks are empty, so success or failure is
     * not reported.
     */
    private void deleteSinaAuth() {
        UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.SINA, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    private UMShareListener umShareListener;

    /**
     * 获取结果接口
     *
     * @return
     */
    public UMShareListener getUmShareListener() {
        // Created lazily once and used for every share, so all outcomes pass through the same
        // toast and listener path.
        if (umShareListener == null) {
            umShareListener = new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA platform) {
                    // A null toast flag lets autoToast decide whether a message is broadcast.
                    showToast(context.getString(R.string.umeng_socialize_share_success), null);
                    if (shareResultListener != null) {
                        shareResultListener.onShareSuccess(platform);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {
                    showToast(context.getString(R.string.umeng_socialize_share_fail), null);
                    if (shareResultListener != null) {
                        shareResultListener.onShareFail(platform);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    showToast(context.getString(R.string.umeng_socialize_share_cancel), null);
                    if (shareResultListener != null) {
                        shareResultListener.onShareCancel(platform);
                    }
                }
            };
        }
        return umShareListener;
    }

    private IShareItemClickListener itemClickListener;

    public IShareItemClickListener getItemClickListener() {
        // Created lazily once, so both content view types and repeated startShare calls share one
        // listener.
        if (itemClickListener == null) {
            itemClickListener = new IShareItemClickListener() {

                @Override
                public void onClick(SHARE_MEDIA platform) {
                    // The board closes before any check, so it also closes when the client app is
                    // missing.
                    dismissDialog();
                    // QZONE is checked against the QQ client, so both QQ entries need the QQ app
                    // installed. A missing app forces a toast with true and reports a failure
                    // without starting any share.
                    if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE)//qq和qq空间相关的平台
                            && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                        showToast(context.getString(R.string.umeng_socialize_text_qq_no_install), true);
                        if (shareResultListener != null) {
                            shareResultListener.onShareFail(platform);
                        }
                    } else if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)//微信和朋友圈相关的平台
                            && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                        showToast(context.getString(R.string.umeng_socialize_text_wechat_no_install), true);
                        if (shareResultListener != null) {
                            shareResultListener.onShareFail(platform);
                        }
                    } else {
                        // Reset so that SMS, which sets no image, does not reuse the image from an
                        // earlier tap.
                        shareImage = null;
                        switch (platform) {
                            case WEIXIN://微信好友
                                title = mTitle;
                                content = addPrefix(shareContent.mText, "1");
                                targetUrl = addPrefix(mTargetUrl, "1");
                                shareImage = shareContent.mMedia;
                                shouldLock = true;
                                break;
                            case WEIXIN_CIRCLE://朋友圈
                                //朋友圈的卡片标题使用分享内容
                                content = addPrefix(shareContent.mText, "2");
                                title = content;
                                targetUrl = addPrefix(mTargetUrl, "2");
                                shareImage = shareContent.mMedia;
                                shouldLock = true;
                                break;
                            case QQ:
                                title = mTitle;
                                if (TextUtils.isEmpty(title)) {
                                    title = "QQ分享";//标题为空时使用默认标题
                                }
                                content = addPrefix(shareContent.mText, "3");
                                targetUrl = addPrefix(mTargetUrl, "3");
                                shareImage = shareContent.mMedia;
                                shouldLock = true;
                                break;
                            case QZONE://qq 空间
                                title = mTitle;
                                content = addPrefix(shareContent.mText, "4");
                                targetUrl = addPrefix(mTargetUrl, "4");
                                shareImage = shareContent.mMedia;
                                shouldLock = true;
                                break;
                            // Sina sets no targetUrl and no lock flag. Any link reaches Sina only
                            // inside the rewritten text.
                            case SINA://新浪微博
                                title = mTitle;
                                content = addPrefix(shareContent.mText, "6");
                                shareImage = shareContent.mMedia;
                                break;
                            // SMS carries no image or web card. The tagged link reaches it only if
                            // addShareInfo placed it inside the text.
                            case SMS:
                                title = mTitle;
                                content = addPrefix(shareContent.mText, "5");
                                shouldLock = true;
                                break;
                            default:
                                break;
                        }
                        // For Sina the share starts only after authorization completes. The error
                        // and cancel callbacks are empty, so a failed or cancelled authorization
                        // reports nothing to the listeners.
                        if (platform == SHARE_MEDIA.SINA) {//新浪微博，先授权，再分享
                            UMShareAPI.get(context).doOauthVerify(context, SHARE_MEDIA.SINA, new UMAuthListener() {

                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                                }

                                @Override
                                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                                    // platform comes from the onClick parameter, while content and
                                    // shareImage are read from the fields when this callback runs.
                                    ShareAction shareAction = new ShareAction(context);
                                    shareAction.setPlatform(platform)
                                            .withText(content)
                                            .withMedia((UMImage) shareImage);
                                    UMShareAPI.get(context).doShare(context, shareAction, getUmShareListener());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media, int i) {

                                }
                            });
                        } else if (platform == SHARE_MEDIA.SMS) {//短信只分享content
                            // Sends plain text only.
                            ShareAction shareAction = new ShareAction(context);
                            shareAction.setPlatform(platform)
                                    .withText(content);
                            UMShareAPI.get(context).doShare(context, shareAction, getUmShareListener());
                        } else {//微信,qq,qq空间网页分享
                            // WEIXIN, WEIXIN_CIRCLE, QQ and QZONE share a web card built from the
                            // per-click title, text, tagged URL and image.
                            UMShareAPI.get(context).doShare(context, setShareAction(title, content, targetUrl,
                                    (UMImage) shareImage, platform), getUmShareListener());
                        }
                    }
                }
            };
        }
        return itemClickListener;
    }

    /**
     * Wraps the URL in a UMWeb card, using the title as its heading, the content as its
     * description and the image as its thumbnail. The thumbnail may be null.
     */
    private ShareAction setShareAction(String title, String content, String url, UMImage shareImage, SHARE_MEDIA shareMedia) {
        ShareAction shareAction = new ShareAction(context);
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(shareImage);  //缩略图
        umWeb.setDescription(content);//描述
        shareAction.setPlatform(shareMedia).withMedia(umWeb);
        return shareAction;
    }

    /**
     * 显示
     */
    private void showToast(String msg, Boolean showToast) {
        // A null flag defers to autoToast, while an explicit value overrides it. For example, the
        // missing-app checks pass true, so their message is broadcast even when autoToast is
        // false.
        boolean shouldToast = (showToast == null ? autoToast : showToast);
        if (shouldToast) {
            try {
                Context appContext = context.getApplicationContext();
                // This class shows no toast itself. It broadcasts the package name plus ".toast"
                // within its own package, with the text in the "msg" extra, and ignores any
                // failure to send.
                Intent intent = new Intent(appContext.getPackageName() + ".toast");
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("msg", msg);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 关闭分享
     */
    public void dismissDialog() {
        // Does nothing before startShare has built the dialog or when the dialog is already
        // hidden.
        if ((shareDialog != null) && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share SDK. Outcomes that the SDK receives this way reach
        // getUmShareListener only if the host activity calls this method.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Records when the host paused, typically while the user is in the target app.
        lastLockTime = System.currentTimeMillis();
    }

    /**
     * 恢复
     */
    public void onResume() {
        // For example, a pause at 10,000 ms and a resume at 16,000 ms give 6,000 ms, which is at
        // least 5,000. After a WEIXIN tap with a non-null lockAction, that sends the broadcast. A
        // resume at 13,000 ms sends nothing.
        if (lastLockTime > 0) {
            if (System.currentTimeMillis() - lastLockTime >= 5000 && shouldLock) {
                if (lockAction != null) {
                    try {
                        context.sendBroadcast(new Intent(lockAction));
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Both values are reset whether or not the broadcast was sent, so a further broadcast
        // needs a new locking tap and a new pause.
        lastLockTime = 0;
        shouldLock = false;
    }
}
