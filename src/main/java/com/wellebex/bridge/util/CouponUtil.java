package com.wellebex.bridge.util;

import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * Coupon sums.
 */
public class CouponUtil {

    /**
     * What the coupon takes off the fee: 0 without a coupon, else its amount, at most the fee.
     */
    public static double getCouponCost(double fee, CouponVoRes coupon) {
        return coupon == null ? 0 : Math.min(coupon.getAmount(), fee);
    }
}
