/*
 * Holds a shop's delivery text and its delivery fee, also kept as a string, and round-trips both
 * through a Parcel. The constructor reads them in the order writeToParcel writes them, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Delivery text and delivery fee (as text) of a drug shop.
 */
public class OnlinePurchaseShopDrugDeliveryRes implements Parcelable {
    private String delivery;
    private String deliveryFee;

    public OnlinePurchaseShopDrugDeliveryRes() {
    }

    /**
     * Both fields are strings, so swapping these reads would silently put the fee into delivery
     * and the text into deliveryFee.
     */
    protected OnlinePurchaseShopDrugDeliveryRes(Parcel in) {
        delivery = in.readString();
        deliveryFee = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(delivery);
        dest.writeString(deliveryFee);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseShopDrugDeliveryRes> CREATOR = new Creator<OnlinePurchaseShopDrugDeliveryRes>() {
        @Override
        public OnlinePurchaseShopDrugDeliveryRes createFromParcel(Parcel in) {
            return new OnlinePurchaseShopDrugDeliveryRes(in);
        }

        @Override
        public OnlinePurchaseShopDrugDeliveryRes[] newArray(int size) {
            return new OnlinePurchaseShopDrugDeliveryRes[size];
        }
    };

    public String getDelivery() {
        return delivery;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }
}
