/*
 * A prescription and its drug rows, carried as a Parcelable. The parcel constructor reads the four
 * strings, then selfFee, then the drug rows, in writeToParcel's order. The rows are nested with
 * OnlinePurchaseDrugInfoRes's own layout, so a change there alters this parcel as well. Setters
 * exist for the id, accBizId, accessPatId, selfFee and the rows, but not for pscriptNo.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One prescription with its drugs.
 */
public class OnlinePurchaseMatchResultRes implements Parcelable {
    private String pscriptId;
    private String pscriptNo;
    private String accBizId;
    private String accessPatId;
    private Double selfFee;
    private ArrayList<OnlinePurchaseDrugInfoRes> dtls;

    public OnlinePurchaseMatchResultRes() {
    }

    protected OnlinePurchaseMatchResultRes(Parcel in) {
        pscriptId = in.readString();
        pscriptNo = in.readString();
        accBizId = in.readString();
        accessPatId = in.readString();
        // selfFee is a boxed Double passed through writeValue and readValue, so a missing fee
        // stays null.
        selfFee = (Double) in.readValue(Double.class.getClassLoader());
        // createTypedArrayList rebuilds each row with OnlinePurchaseDrugInfoRes.CREATOR. A null
        // list, which writeTypedList marks with a count of -1, comes back null rather than empty.
        dtls = in.createTypedArrayList(OnlinePurchaseDrugInfoRes.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pscriptId);
        dest.writeString(pscriptNo);
        dest.writeString(accBizId);
        dest.writeString(accessPatId);
        dest.writeValue(selfFee);
        dest.writeTypedList(dtls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseMatchResultRes> CREATOR = new Creator<OnlinePurchaseMatchResultRes>() {
        @Override
        public OnlinePurchaseMatchResultRes createFromParcel(Parcel in) {
            return new OnlinePurchaseMatchResultRes(in);
        }

        @Override
        public OnlinePurchaseMatchResultRes[] newArray(int size) {
            return new OnlinePurchaseMatchResultRes[size];
        }
    };

    public String getPscriptId() {
        return pscriptId;
    }

    public void setPscriptId(String pscriptId) {
        this.pscriptId = pscriptId;
    }

    public String getPscriptNo() {
        return pscriptNo;
    }

    public String getAccBizId() {
        return accBizId;
    }

    public void setAccBizId(String accBizId) {
        this.accBizId = accBizId;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public Double getSelfFee() {
        return selfFee;
    }

    public void setSelfFee(Double selfFee) {
        this.selfFee = selfFee;
    }

    /**
     * This returns the held list itself, so changes made through it change this object.
     */
    public ArrayList<OnlinePurchaseDrugInfoRes> getDtls() {
        return dtls;
    }

    public void setDtls(ArrayList<OnlinePurchaseDrugInfoRes> dtls) {
        this.dtls = dtls;
    }
}
