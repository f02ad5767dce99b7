package com.wellebex.bridge.contants;

/**
 * Actions of the coupon screens.
 */
public enum CouponActionContants {
    ACTION_COUPON_SELECT_A1;

    public String val() {
        return "com.wellebex.coupon." + name();
    }
}
