package com.wellebex.zxing.listener;

import android.graphics.Bitmap;

/**
 * Receives the code image that CreateQrCodeTask drew, on the main thread.
 */
public interface IQrTaskListener {
    void onQrTaskSuccess(Bitmap bitmap);
}
