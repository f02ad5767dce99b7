/*
 * Holds a drug provider's contact strings and two Integer codes, and passes them through a Parcel.
 * The Parcel constructor and writeToParcel share one fixed order, and CREATOR rebuilds instances
 * from it.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The drug provider: contacts, insurance and invoice support.
 */
public class OnlinePurchaseProviderRes implements Parcelable {
    private String hotline;
    private String qq;
    private String wx;
    private String insuranceInfo;
    private String dpInfo;
    /**
     * Boxed so an absent value can stay null; writeValue and readValue carry that null through the
     * Parcel.
     */
    private Integer needInsurance;
    private Integer supportInvoice;

    public OnlinePurchaseProviderRes() {
    }

    protected OnlinePurchaseProviderRes(Parcel in) {
        hotline = in.readString();
        qq = in.readString();
        wx = in.readString();
        insuranceInfo = in.readString();
        dpInfo = in.readString();
        // readValue returns null for a null written by writeValue, so the cast keeps a missing
        // flag as null instead of 0. readInt here would read writeValue's type tag instead of the
        // number.
        needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        supportInvoice = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hotline);
        dest.writeString(qq);
        dest.writeString(wx);
        dest.writeString(insuranceInfo);
        dest.writeString(dpInfo);
        dest.writeValue(needInsurance);
        dest.writeValue(supportInvoice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseProviderRes> CREATOR = new Creator<OnlinePurchaseProviderRes>() {
        @Override
        public OnlinePurchaseProviderRes createFromParcel(Parcel in) {
            return new OnlinePurchaseProviderRes(in);
        }

        @Override
        public OnlinePurchaseProviderRes[] newArray(int size) {
            return new OnlinePurchaseProviderRes[size];
        }
    };

    public String getHotline() {
        return hotline;
    }

    public String getQq() {
        return qq;
    }

    public String getWx() {
        return wx;
    }

    public String getInsuranceInfo() {
        return insuranceInfo;
    }

    public String getDpInfo() {
        return dpInfo;
    }

    /**
     * May be null, and unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getNeedInsurance() {
        return needInsurance;
    }

    public Integer getSupportInvoice() {
        return supportInvoice;
    }
}
