package com.wellebex.core.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a repeated click coming within a short moment of the last one.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime = -MIN_INTERVAL_MS;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onClickEffective(view);
        }
    }
}
