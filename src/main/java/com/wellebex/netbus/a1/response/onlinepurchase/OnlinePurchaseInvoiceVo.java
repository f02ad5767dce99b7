/*
 * An order's invoice data carried as a Parcelable. The parcel constructor reads the four strings
 * and then titleType, in the order writeToParcel writes them. Both sides must change together, or
 * every later field misreads.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Invoice information of an order.
 */
public class OnlinePurchaseInvoiceVo implements Parcelable {
    private String invTypeDesc;
    private String title;
    private String taxNo;
    private String content;
    /**
     * titleType is a boxed Integer written with writeValue and read with readValue, so an unset
     * title type stays null across the parcel.
     */
    private Integer titleType;

    public OnlinePurchaseInvoiceVo() {
    }

    protected OnlinePurchaseInvoiceVo(Parcel in) {
        invTypeDesc = in.readString();
        title = in.readString();
        taxNo = in.readString();
        content = in.readString();
        titleType = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invTypeDesc);
        dest.writeString(title);
        dest.writeString(taxNo);
        dest.writeString(content);
        dest.writeValue(titleType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseInvoiceVo> CREATOR = new Creator<OnlinePurchaseInvoiceVo>() {
        @Override
        public OnlinePurchaseInvoiceVo createFromParcel(Parcel in) {
            return new OnlinePurchaseInvoiceVo(in);
        }

        @Override
        public OnlinePurchaseInvoiceVo[] newArray(int size) {
            return new OnlinePurchaseInvoiceVo[size];
        }
    };

    public String getInvTypeDesc() {
        return invTypeDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getContent() {
        return content;
    }

    public Integer getTitleType() {
        return titleType;
    }
}
