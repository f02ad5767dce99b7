/*
 * Carries a coupon between screens as a Parcelable, and CREATOR rebuilds it from a parcel. The
 * parcel constructor must read couponId, couponName and amount in the exact order writeToParcel
 * writes them. Changing one side alone makes every later field misread.
 */
package com.wellebex.netbus.a1.response.coupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon; amount is the money it takes off.
 */
public class CouponVoRes implements Parcelable {
    private Long couponId;
    private String couponName;
    private double amount;

    public CouponVoRes() {
    }

    protected CouponVoRes(Parcel in) {
        // The id goes through writeValue and readValue, so a null id survives the parcel. The
        // primitive amount is always written, and its default is 0.
        couponId = (Long) in.readValue(Long.class.getClassLoader());
        couponName = in.readString();
        amount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(couponId);
        dest.writeString(couponName);
        dest.writeDouble(amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CouponVoRes> CREATOR = new Creator<CouponVoRes>() {
        @Override
        public CouponVoRes createFromParcel(Parcel in) {
            return new CouponVoRes(in);
        }

        @Override
        public CouponVoRes[] newArray(int size) {
            return new CouponVoRes[size];
        }
    };

    public Long getCouponId() {
        return couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public double getAmount() {
        return amount;
    }
}
