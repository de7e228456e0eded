/*
 * Parcelable record of one enterprise: id, name and type, a tax type, province, city and area
 * names with their codes, an operating address, several status strings and salesperson contact
 * details, plus a refreshType int. Values are filled through the setters or rebuilt from a Parcel,
 * and the Parcel constructor and writeToParcel must stay in step, field for field. refreshType
 * lives only in memory, because it is neither written to nor read from the parcel.
 */
package com.solviza.oiltransaction.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 企业信息
 */
public class EnterpriseInfoBean implements Parcelable {

    /**
     * enterpriseId : 001
     */

    private String enterpriseId;
    /**
     * enterpriseName : 公司名称1
     */

    private String enterpriseName;
    /**
     * enterpriseType : 1
     */

    private String enterpriseType;
    /**
     * taxType : 0
     */

    private int taxType;
    /**
     * provinceName : 北京市
     */

    private String provinceName;
    /**
     * provinceCode : 110000
     */

    private String provinceCode;
    /**
     * cityName : 北京市
     */

    private String cityName;
    /**
     * cityCode : 110000
     */

    private String cityCode;
    /**
     * areaName : 东城区
     */

    private String areaName;
    /**
     * areaCode : 110101
     */

    private String areaCode;
    /**
     * actualOperAddr
     */

    private String actualOperAddr;
    /**
     * accStatus : 0
     */

    private String accStatus;
    /**
     * busStatus : 0
     */

    private String busStatus;
    /**
     * chemicaStatus : 0
     */

    private String chemicaStatus;
    /**
     * legalStatus : 0
     */

    private String legalStatus;
    /**
     * proOilStatus : 0
     */

    private String proOilStatus;
    /**
     * salesmanName
     */

    private String salesmanName;
    /**
     * salesmanMobile
     */

    private String salesmanMobile;
    /**
     * Not part of the parcel: a bean rebuilt through CREATOR starts with refreshType 0, whatever
     * the sender held.
     */
    private int refreshType;

    /**
     * Leaves every String null and taxType and refreshType at 0 until the setters fill them.
     */
    public EnterpriseInfoBean() {
    }


    /**
     * Reads 18 values in writeToParcel's order; a Parcel carries no field names, so a swapped or
     * missing read shifts every later field.
     */
    protected EnterpriseInfoBean(Parcel in) {
        enterpriseId = in.readString();
        enterpriseName = in.readString();
        enterpriseType = in.readString();
        // taxType is the only int in the sequence and sits fourth, so it must be read with readInt
        // at exactly this spot to match writeInt.
        taxType = in.readInt();
        provinceName = in.readString();
        provinceCode = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        areaName = in.readString();
        areaCode = in.readString();
        actualOperAddr = in.readString();
        accStatus = in.readString();
        busStatus = in.readString();
        chemicaStatus = in.readString();
        legalStatus = in.readString();
        proOilStatus = in.readString();
        salesmanName = in.readString();
        salesmanMobile = in.readString();
    }

    /**
     * Writes 17 strings and one int in the order the Parcel constructor reads them; a new field
     * has to go in at the same position in both methods, and refreshType is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enterpriseId);
        dest.writeString(enterpriseName);
        dest.writeString(enterpriseType);
        // writeInt here pairs with readInt in the constructor; turning taxType into a String means
        // changing both calls.
        dest.writeInt(taxType);
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(areaName);
        dest.writeString(areaCode);
        dest.writeString(actualOperAddr);
        dest.writeString(accStatus);
        dest.writeString(busStatus);
        dest.writeString(chemicaStatus);
        dest.writeString(legalStatus);
        dest.writeString(proOilStatus);
        dest.writeString(salesmanName);
        dest.writeString(salesmanMobile);
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild beans from a Parcel; createFromParcel hands off to the
     * protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EnterpriseInfoBean> CREATOR = new Creator<EnterpriseInfoBean>() {
        @Override
        public EnterpriseInfoBean createFromParcel(Parcel in) {
            return new EnterpriseInfoBean(in);
        }

        @Override
        public EnterpriseInfoBean[] newArray(int size) {
            return new EnterpriseInfoBean[size];
        }
    };

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    /**
     * taxType is an int while the other type and status values are Strings, so compare it as a
     * number.
     */
    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getActualOperAddr() {
        return actualOperAddr;
    }

    public void setActualOperAddr(String actualOperAddr) {
        this.actualOperAddr = actualOperAddr;
    }

    /**
     * The status getters return the raw strings as stored; nothing here checks or converts them.
     */
    public String getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public String getBusStatus() {
        return busStatus;
    }

    public void setBusStatus(String busStatus) {
        this.busStatus = busStatus;
    }

    public String getChemicaStatus() {
        return chemicaStatus;
    }

    public void setChemicaStatus(String chemicaStatus) {
        this.chemicaStatus = chemicaStatus;
    }

    public String getLegalStatus() {
        return legalStatus;
    }

    public void setLegalStatus(String legalStatus) {
        this.legalStatus = legalStatus;
    }

    public String getProOilStatus() {
        return proOilStatus;
    }

    public void setProOilStatus(String proOilStatus) {
        this.proOilStatus = proOilStatus;
    }

    public String getSalesmanName() {
        return salesmanName;
    }

    public void setSalesmanName(String salesmanName) {
        this.salesmanName = salesmanName;
    }

    public String getSalesmanMobile() {
        return salesmanMobile;
    }

    public void setSalesmanMobile(String salesmanMobile) {
        this.salesmanMobile = salesmanMobile;
    }

    public int getRefreshType() {
        return refreshType;
    }

    /**
     * Setting this on a bean that is then parcelled has no effect on the receiver's copy.
     */
    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
