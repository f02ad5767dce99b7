package com.wellebex.onlinetreatment.a1.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Helpers of the online chat.
 */
public class OnlineChatUtil {

    /**
     * Puts the text on the clipboard.
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
