/*
 * A pickup drug store carried as a Parcelable. The parcel constructor reads dmsId, storeName,
 * location, reminder and storePhone in the same order writeToParcel writes them; changing one side
 * alone misreads the rest.
 */
package com.wellebex.netbus.a1.response.onlinepurchase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A drug store where the drugs can be picked up.
 */
public class OnlinePurchaseDrugStore implements Parcelable {
    /**
     * dmsId is a primitive long written with writeLong, so a store built without an id carries 0.
     */
    private long dmsId;
    private String storeName;
    private String location;
    private String reminder;
    private String storePhone;

    public OnlinePurchaseDrugStore() {
    }

    protected OnlinePurchaseDrugStore(Parcel in) {
        dmsId = in.readLong();
        storeName = in.readString();
        location = in.readString();
        reminder = in.readString();
        storePhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dmsId);
        dest.writeString(storeName);
        dest.writeString(location);
        dest.writeString(reminder);
        dest.writeString(storePhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlinePurchaseDrugStore> CREATOR = new Creator<OnlinePurchaseDrugStore>() {
        @Override
        public OnlinePurchaseDrugStore createFromParcel(Parcel in) {
            return new OnlinePurchaseDrugStore(in);
        }

        @Override
        public OnlinePurchaseDrugStore[] newArray(int size) {
            return new OnlinePurchaseDrugStore[size];
        }
    };

    public long getDmsId() {
        return dmsId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLocation() {
        return location;
    }

    public String getReminder() {
        return reminder;
    }

    public String getStorePhone() {
        return storePhone;
    }
}
