/*
 * Shows share platforms as a horizontally scrolling row of tappable items, each with an icon above
 * a name. One Items object builds every item and is also the click listener for all of them. On a
 * tap it reads the platform from the tapped view's tag and passes it to whatever listener is set
 * at that moment. usePlatforms replaces the row's contents, so it can be called again to change
 * the set, and the listener may be set before or after.
 */
package com.wellebex.umeng.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareItemClickListener;

/**
 * 横向排列的分享平台
 */
public class HorShareContentView extends HorizontalScrollView {
    private final Items items = new Items();
    private final LinearLayout row;

    public HorShareContentView(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so all items go into this row. The row
        // wraps its content so it can grow wider than the screen and be scrolled.
        addView(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void useDefaultPlatorms() {
        usePlatforms(Items.DEFAULT_PLATFORMS);
    }

    public void usePlatforms(SHARE_MEDIA... platforms) {
        // Clears earlier items first, so repeated calls replace the row rather than append to it.
        row.removeAllViews();
        for (SHARE_MEDIA platform : platforms) {
            row.addView(items.build(getContext(), platform));
        }
    }

    public void setItemClickListener(IShareItemClickListener listener) {
        // Stored on the shared Items, so items built before this call also reach the new listener.
        items.listener = listener;
    }

    /**
     * Builds the platform items for both share views and passes their taps on to the listener
     * set at tap time. Each item is tagged with its platform.
     */
    static final class Items implements View.OnClickListener {
        static final SHARE_MEDIA[] DEFAULT_PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS};
        IShareItemClickListener listener;

        /** An icon above the platform's name. */
        View build(Context context, SHARE_MEDIA platform) {
            TextView item = new TextView(context);
            int[] res = resources(platform);
            item.setText(res[0]);
            item.setCompoundDrawablesWithIntrinsicBounds(0, res[1], 0, 0);
            // 8dp converted to pixels and rounded. At density 2.0, pad is 16 px, and the
            // icon-to-text gap below is 8 px by integer division.
            int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
            item.setCompoundDrawablePadding(pad / 2);
            item.setPadding(pad, pad, pad, pad);
            item.setGravity(Gravity.CENTER);
            item.setTag(platform);
            item.setOnClickListener(this);
            return item;
        }

        /** The name and the icon of a platform. */
        private static int[] resources(SHARE_MEDIA platform) {
            switch (platform) {
                case WEIXIN:
                    return new int[]{R.string.umeng_socialize_name_wechat, R.drawable.umeng_socialize_wechat};
                case WEIXIN_CIRCLE:
                    return new int[]{R.string.umeng_socialize_name_wxcircle, R.drawable.umeng_socialize_wxcircle};
                case QQ:
                    return new int[]{R.string.umeng_socialize_name_qq, R.drawable.umeng_socialize_qq};
                case QZONE:
                    return new int[]{R.string.umeng_socialize_name_qzone, R.drawable.umeng_socialize_qzone};
                case SINA:
                    return new int[]{R.string.umeng_socialize_name_sina, R.drawable.umeng_socialize_sina};
                // Every platform not named above, not just SMS, gets the SMS name and icon.
                default:
                    return new int[]{R.string.umeng_socialize_name_sms, R.drawable.umeng_socialize_sms};
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The cast relies on build having tagged each item with its platform.
                listener.onClick((SHARE_MEDIA) v.getTag());
            }
        }
    }
}
