package com.wellebex.bridge.enums;

/**
 * Businesses a coupon pays for.
 */
public enum CouponBizType {
    ON_PURCHASE(3);

    private final int code;

    CouponBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
