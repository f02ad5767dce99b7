/*
 * Carries one order's drug match result between Android components as a Parcelable. It holds ids
 * and codes, fee totals kept as text, a nested provider and two typed lists. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, because a Parcel
 * stores values by position with no field names. CREATOR rebuilds an instance through that
 * constructor, and the getters only return fields.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The drug match of an order: fees, provider, prescriptions and stores.
 */
public class OnlinePurchaseOltDrugMatchRes implements Parcelable {
    private long hosId;
    private String patId;
    private int bizType;
    private int expressType;
    private String deliveryScope;
    private String drugTotalSelfFee;
    private String drugTotalHealFee;
    private OnlinePurchaseProviderRes provider;
    private ArrayList<OnlinePurchaseMatchResultRes> psIds;
    private ArrayList<OnlinePurchaseDrugStore> drugStores;

    public OnlinePurchaseOltDrugMatchRes() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: the long, two strings around the ints, the
     * three strings, the provider, then both lists. A new field must be added at the same position
     * in both methods.
     */
    protected OnlinePurchaseOltDrugMatchRes(Parcel in) {
        hosId = in.readLong();
        patId = in.readString();
        bizType = in.readInt();
        expressType = in.readInt();
        deliveryScope = in.readString();
        drugTotalSelfFee = in.readString();
        drugTotalHealFee = in.readString();
        // readParcelable uses the provider's class loader to find its CREATOR, and a provider
        // written as null comes back as null.
        provider = in.readParcelable(OnlinePurchaseProviderRes.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null, so either list may
        // be null after a round trip.
        psIds = in.createTypedArrayList(OnlinePurchaseMatchResultRes.CREATOR);
        drugStores = in.createTypedArrayList(OnlinePurchaseDrugStore.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hosId);
        dest.writeString(patId);
        dest.writeInt(bizType);
        dest.writeInt(expressType);
        dest.writeString(deliveryScope);
        dest.writeString(drugTotalSelfFee);
        dest.writeString(drugTotalHealFee);
        // flags are passed on unchanged to the nested provider's writeToParcel.
        dest.writeParcelable(provider, flags);
        dest.writeTypedList(psIds);
        dest.writeTypedList(drugStores);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseOltDrugMatchRes> CREATOR = new Creator<OnlinePurchaseOltDrugMatchRes>() {
        @Override
        public OnlinePurchaseOltDrugMatchRes createFromParcel(Parcel in) {
            return new OnlinePurchaseOltDrugMatchRes(in);
        }

        @Override
        public OnlinePurchaseOltDrugMatchRes[] newArray(int size) {
            return new OnlinePurchaseOltDrugMatchRes[size];
        }
    };

    public long getHosId() {
        return hosId;
    }

    public String getPatId() {
        return patId;
    }

    public int getBizType() {
        return bizType;
    }

    public int getExpressType() {
        return expressType;
    }

    public String getDeliveryScope() {
        return deliveryScope;
    }

    public String getDrugTotalSelfFee() {
        return drugTotalSelfFee;
    }

    public String getDrugTotalHealFee() {
        return drugTotalHealFee;
    }

    public OnlinePurchaseProviderRes getProvider() {
        return provider;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this object.
     */
    public ArrayList<OnlinePurchaseMatchResultRes> getPsIds() {
        return psIds;
    }

    public ArrayList<OnlinePurchaseDrugStore> getDrugStores() {
        return drugStores;
    }
}
