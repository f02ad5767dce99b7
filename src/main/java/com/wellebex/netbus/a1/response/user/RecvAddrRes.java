/*
 * Holds a receiving address as seven strings: the receiver, the phone and the address parts from
 * province down to detail. It carries them through a Parcel, reading in the same order it writes,
 * because the Parcel records no field names. CREATOR builds instances from that constructor, and
 * the getters return fields unchanged.
 */
package com.wellebex.netbus.a1.response.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receiving address: receiver, phone and the address parts.
 */
public class RecvAddrRes implements Parcelable {
    private String name;
    private String phone;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String streetName;
    private String detail;

    public RecvAddrRes() {
    }

    /**
     * All seven fields are strings, so a mis-ordered read still succeeds silently; swapping
     * cityName and areaName, for example, would show the area as the city.
     */
    protected RecvAddrRes(Parcel in) {
        name = in.readString();
        phone = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        streetName = in.readString();
        detail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(streetName);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecvAddrRes> CREATOR = new Creator<RecvAddrRes>() {
        @Override
        public RecvAddrRes createFromParcel(Parcel in) {
            return new RecvAddrRes(in);
        }

        @Override
        public RecvAddrRes[] newArray(int size) {
            return new RecvAddrRes[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getDetail() {
        return detail;
    }
}
