package com.wellebex.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.base.util.ToastUtil;

/**
 * Shows the "msg" of a "&lt;package&gt;.toast" broadcast, such as the share module's results.
 */
public class ToastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtil.showCustomToast(context, intent.getStringExtra("msg"));
    }
}
