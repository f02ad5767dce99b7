/*
 * Holds one online purchase order record and moves it between components as a Parcelable. It nests
 * the store, match, delivery, provider and invoice objects. Primitive fields default to 0 when
 * unset, while the boxed Integers can stay null. The Parcel constructor and writeToParcel list all
 * seventeen fields in one shared order, which a Parcel needs because it stores values by position
 * alone. CREATOR uses that constructor to rebuild instances, and the getters only return fields.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An online purchase order record.
 */
public class OnlinePurchaseRecordDetailRes implements Parcelable {
    private String orderNo;
    private String createTime;
    private Integer deliveryStatus;
    private String deliveryStatusDesc;
    private String expressNo;
    private String expressName;
    /**
     * Primitive double, so a record built with the no-argument constructor reports 0.0 here rather
     * than null. The match object, by contrast, keeps its fee totals as strings.
     */
    private double totalFee;
    private double couponFee;
    private Integer payMode;
    private Integer needInsurance;
    private String hotline;
    private long docId;
    private OnlinePurchaseDrugStore drugStore;
    private OnlinePurchaseOltDrugMatchRes match;
    private OnlinePurchaseShopDrugDeliveryRes delivery;
    private OnlinePurchaseProviderRes provider;
    private OnlinePurchaseInvoiceVo invoiceInfo;

    public OnlinePurchaseRecordDetailRes() {
    }

    /**
     * Each read mirrors the write at the same position. For example, the two readDouble calls must
     * follow expressName and come before the payMode readValue, or every later field is read from
     * the wrong bytes.
     */
    protected OnlinePurchaseRecordDetailRes(Parcel in) {
        orderNo = in.readString();
        createTime = in.readString();
        deliveryStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        deliveryStatusDesc = in.readString();
        expressNo = in.readString();
        expressName = in.readString();
        totalFee = in.readDouble();
        couponFee = in.readDouble();
        payMode = (Integer) in.readValue(Integer.class.getClassLoader());
        needInsurance = (Integer) in.readValue(Integer.class.getClassLoader());
        hotline = in.readString();
        docId = in.readLong();
        drugStore = in.readParcelable(OnlinePurchaseDrugStore.class.getClassLoader());
        // The nested match carries its own provider and lists, so its whole parcel layout sits
        // here between drugStore and delivery.
        match = in.readParcelable(OnlinePurchaseOltDrugMatchRes.class.getClassLoader());
        delivery = in.readParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getClassLoader());
        // This provider and the one inside match are parcelled separately, so after a round trip
        // they are distinct objects even if they were one before.
        provider = in.readParcelable(OnlinePurchaseProviderRes.class.getClassLoader());
        invoiceInfo = in.readParcelable(OnlinePurchaseInvoiceVo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(createTime);
        dest.writeValue(deliveryStatus);
        dest.writeString(deliveryStatusDesc);
        dest.writeString(expressNo);
        dest.writeString(expressName);
        dest.writeDouble(totalFee);
        dest.writeDouble(couponFee);
        dest.writeValue(payMode);
        dest.writeValue(needInsurance);
        dest.writeString(hotline);
        dest.writeLong(docId);
        // flags are passed on unchanged to each nested object's writeToParcel.
        dest.writeParcelable(drugStore, flags);
        dest.writeParcelable(match, flags);
        dest.writeParcelable(delivery, flags);
        dest.writeParcelable(provider, flags);
        dest.writeParcelable(invoiceInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseRecordDetailRes> CREATOR = new Creator<OnlinePurchaseRecordDetailRes>() {
        @Override
        public OnlinePurchaseRecordDetailRes createFromParcel(Parcel in) {
            return new OnlinePurchaseRecordDetailRes(in);
        }

        @Override
        public OnlinePurchaseRecordDetailRes[] newArray(int size) {
            return new OnlinePurchaseRecordDetailRes[size];
        }
    };

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDeliveryStatusDesc() {
        return deliveryStatusDesc;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressName() {
        return expressName;
    }

    /**
     * Amounts are doubles, so arithmetic on them can carry binary rounding. For example, 0.3 - 0.1
     * gives 0.19999999999999998.
     */
    public double getTotalFee() {
        return totalFee;
    }

    public double getCouponFee() {
        return couponFee;
    }

    public Integer getPayMode() {
        return payMode;
    }

    public Integer getNeedInsurance() {
        return needInsurance;
    }

    public String getHotline() {
        return hotline;
    }

    public long getDocId() {
        return docId;
    }

    public OnlinePurchaseDrugStore getDrugStore() {
        return drugStore;
    }

    public OnlinePurchaseOltDrugMatchRes getMatch() {
        return match;
    }

    public OnlinePurchaseShopDrugDeliveryRes getDelivery() {
        return delivery;
    }

    public OnlinePurchaseProviderRes getProvider() {
        return provider;
    }

    public OnlinePurchaseInvoiceVo getInvoiceInfo() {
        return invoiceInfo;
    }
}
