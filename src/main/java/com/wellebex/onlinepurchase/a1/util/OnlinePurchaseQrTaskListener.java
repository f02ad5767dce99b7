/*
 * Adapts IQrTaskListener for subclasses by forwarding the success bitmap unchanged to
 * executeQrTaskSuccess, which each subclass implements.
 */
package com.wellebex.onlinepurchase.a1.util;

import android.graphics.Bitmap;

import com.wellebex.zxing.listener.IQrTaskListener;

/**
 * Receives the code image that CreateQrCodeTask drew.
 */
public abstract class OnlinePurchaseQrTaskListener implements IQrTaskListener {

    protected abstract void executeQrTaskSuccess(Bitmap bitmap);

    @Override
    public void onQrTaskSuccess(Bitmap bitmap) {
        executeQrTaskSuccess(bitmap);
    }
}
