/*
 * One drug row that crosses screens as a Parcelable. The parcel constructor reads drugName, spec,
 * quantity, price and imageUrl in the order writeToParcel writes them, so both sides must change
 * together. The price is kept as a String, so it reaches the screen as received.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One drug row of a prescription.
 */
public class OnlinePurchaseDrugInfoRes implements Parcelable {
    private String drugName;
    private String spec;
    private Integer quantity;
    private String price;
    private String imageUrl;

    public OnlinePurchaseDrugInfoRes() {
    }

    protected OnlinePurchaseDrugInfoRes(Parcel in) {
        drugName = in.readString();
        spec = in.readString();
        // quantity is a boxed Integer written with writeValue, so a null quantity comes back null
        // rather than 0.
        quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        price = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drugName);
        dest.writeString(spec);
        dest.writeValue(quantity);
        dest.writeString(price);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseDrugInfoRes> CREATOR = new Creator<OnlinePurchaseDrugInfoRes>() {
        @Override
        public OnlinePurchaseDrugInfoRes createFromParcel(Parcel in) {
            return new OnlinePurchaseDrugInfoRes(in);
        }

        @Override
        public OnlinePurchaseDrugInfoRes[] newArray(int size) {
            return new OnlinePurchaseDrugInfoRes[size];
        }
    };

    public String getDrugName() {
        return drugName;
    }

    public String getSpec() {
        return spec;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
