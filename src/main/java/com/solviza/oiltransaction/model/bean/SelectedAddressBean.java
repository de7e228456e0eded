/*
 * The chosen province, city and area, passed between screens as a Parcelable. The no-argument
 * constructor leaves every field null, and a caller fills them through the setters. The Parcel
 * constructor and writeToParcel must list the six strings in the same order, because a Parcel
 * holds no field names. That order is province code, province name, city code, city name, area
 * code, area name.
 */
package com.solviza.oiltransaction.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的省、市、区（代码和名称），作为 Intent extra "intent_address_data" 返回。
 */
public class SelectedAddressBean implements Parcelable {

    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;

    /**
     * All six fields start null until the setters fill them.
     */
    public SelectedAddressBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected SelectedAddressBean(Parcel in) {
        // Reading out of order would swap the values, e.g. codes would land in name fields.
        provinceCode = in.readString();
        provinceName = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        areaCode = in.readString();
        areaName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also writes null, so an unset field comes back null after the round trip.
        dest.writeString(provinceCode);
        dest.writeString(provinceName);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeString(areaCode);
        dest.writeString(areaName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it recreates the object.
     */
    public static final Creator<SelectedAddressBean> CREATOR = new Creator<SelectedAddressBean>() {
        @Override
        public SelectedAddressBean createFromParcel(Parcel in) {
            return new SelectedAddressBean(in);
        }

        @Override
        public SelectedAddressBean[] newArray(int size) {
            return new SelectedAddressBean[size];
        }
    };

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * Each setter changes a single field only; keeping the code and the name of one level together
     * is the caller's job.
     */
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
