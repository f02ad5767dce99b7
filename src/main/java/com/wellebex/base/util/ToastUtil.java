/*
 * Shows each message as a short toast, Toast.LENGTH_SHORT, in the given context.
 */
package com.wellebex.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts.
 */
public class ToastUtil {

    public static void showCustomToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
