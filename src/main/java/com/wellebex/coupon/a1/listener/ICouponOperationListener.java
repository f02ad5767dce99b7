package com.wellebex.coupon.a1.listener;

import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * What the coupon picker reports to the fragment that holds it.
 */
public interface ICouponOperationListener {

    /** No coupon was chosen. */
    void onCouponCancel();

    void onCouponSelected(CouponVoRes couponVoRes);

    /** Whether a tap may open the coupon selection now. */
    boolean isCouponSelectAble();
}
