/*
 * Carries one qualification record — identifiers, file values with their URLs for several document
 * pairs, registration and permit details, status and audit fields, and five default ID-card and
 * template values — and lets Android pass it between components as a Parcelable. writeToParcel
 * writes every field in one fixed sequence, and CREATOR rebuilds an instance through the protected
 * Parcel constructor, which reads them back in that same sequence. The two methods share nothing
 * but the Parcel, so the matching field order in both is the only contract holding them together.
 */
package com.solviza.oiltransaction.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QualificationInfoBean implements Parcelable {

    /**
     * Every field except enabled is a String, moved with Parcel.writeString and readString, which
     * carry a null value through as null.
     */
    private String enterpriseId;
    private String qualificationId;
    /**
     * Each document has a file value and a separate Url value; the two are set independently and
     * nothing here derives one from the other.
     */
    private String qualificationFile;
    private String qualificationFileUrl;
    private String expireDate;
    private String creditCode;
    private String registerFund;
    private String registerAddress;
    private String applicantType;
    private String qualificationOppFile;
    private String qualificationOppFileUrl;
    private String legalName;
    private String legalPersonIdno;
    private String attoQualificationFile;
    private String attoQualificationFileUrl;
    private String attoQualificationOppFile;
    private String attoQualificationOppFileUrl;
    private String entPersonName;
    private String entPersonIdno;
    private String powerAttoFile;
    private String powerAttoFileUrl;
    private String chemicalPermitNo;
    private String qualificationCode;
    private String qualificationAddress;
    private String status;
    private String showIndex;
    private String comments;
    /**
     * The only int field, written with writeInt and read with readInt as the 28th value of the
     * sequence, after 27 strings; it is 0 for an instance built with the no-argument constructor.
     */
    private int enabled;
    private String updateBy;
    private String updateTime;
    private String createBy;
    private String createTime;
    private String qualificationName;

    /**
     * These five fields come last in both the write and read sequences; adding a new field at the
     * end of both methods keeps the two sequences aligned.
     */
    private String hisIdCardFile;//默认身份证
    private String hisIdCardOppFile;//默认身份证反面
    private String hisIdCardName;//默认身份证姓名
    private String hisIdCardNo;//默认身份证号码
    private String powerAttoFileTplUrl;//默认法人委托书模板

    /**
     * Leaves every String null and enabled at 0, for building an instance through setters instead
     * of from a Parcel.
     */
    public QualificationInfoBean() {
    }

    /**
     * Parcel values carry no names, so this must read in exactly the order writeToParcel wrote:
     * dropping or swapping one read, say expireDate, would put the creditCode text into expireDate
     * and shift every later field by one slot.
     */
    protected QualificationInfoBean(Parcel in) {
        enterpriseId = in.readString();
        qualificationId = in.readString();
        qualificationFile = in.readString();
        qualificationFileUrl = in.readString();
        expireDate = in.readString();
        creditCode = in.readString();
        registerFund = in.readString();
        registerAddress = in.readString();
        applicantType = in.readString();
        qualificationOppFile = in.readString();
        qualificationOppFileUrl = in.readString();
        legalName = in.readString();
        legalPersonIdno = in.readString();
        attoQualificationFile = in.readString();
        attoQualificationFileUrl = in.readString();
        attoQualificationOppFile = in.readString();
        attoQualificationOppFileUrl = in.readString();
        entPersonName = in.readString();
        entPersonIdno = in.readString();
        powerAttoFile = in.readString();
        powerAttoFileUrl = in.readString();
        chemicalPermitNo = in.readString();
        qualificationCode = in.readString();
        qualificationAddress = in.readString();
        status = in.readString();
        showIndex = in.readString();
        comments = in.readString();
        // This readInt pairs with the writeInt in writeToParcel; changing the type of enabled
        // means changing both calls together.
        enabled = in.readInt();
        updateBy = in.readString();
        updateTime = in.readString();
        createBy = in.readString();
        createTime = in.readString();
        qualificationName = in.readString();
        hisIdCardFile = in.readString();
        hisIdCardOppFile = in.readString();
        hisIdCardName = in.readString();
        hisIdCardNo = in.readString();
        powerAttoFileTplUrl = in.readString();
    }

    /**
     * flags is ignored; all 38 fields are written unconditionally, nulls included, so the reader
     * never has to branch on what is present.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enterpriseId);
        dest.writeString(qualificationId);
        dest.writeString(qualificationFile);
        dest.writeString(qualificationFileUrl);
        dest.writeString(expireDate);
        dest.writeString(creditCode);
        dest.writeString(registerFund);
        dest.writeString(registerAddress);
        dest.writeString(applicantType);
        dest.writeString(qualificationOppFile);
        dest.writeString(qualificationOppFileUrl);
        dest.writeString(legalName);
        dest.writeString(legalPersonIdno);
        dest.writeString(attoQualificationFile);
        dest.writeString(attoQualificationFileUrl);
        dest.writeString(attoQualificationOppFile);
        dest.writeString(attoQualificationOppFileUrl);
        dest.writeString(entPersonName);
        dest.writeString(entPersonIdno);
        dest.writeString(powerAttoFile);
        dest.writeString(powerAttoFileUrl);
        dest.writeString(chemicalPermitNo);
        dest.writeString(qualificationCode);
        dest.writeString(qualificationAddress);
        dest.writeString(status);
        dest.writeString(showIndex);
        dest.writeString(comments);
        dest.writeInt(enabled);
        dest.writeString(updateBy);
        dest.writeString(updateTime);
        dest.writeString(createBy);
        dest.writeString(createTime);
        dest.writeString(qualificationName);
        dest.writeString(hisIdCardFile);
        dest.writeString(hisIdCardOppFile);
        dest.writeString(hisIdCardName);
        dest.writeString(hisIdCardNo);
        dest.writeString(powerAttoFileTplUrl);
    }

    /**
     * Returns 0 because nothing written is a file descriptor; only Strings and one int go into the
     * Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances; createFromParcel delegates
     * to the Parcel constructor so the read sequence lives in one place.
     */
    public static final Creator<QualificationInfoBean> CREATOR = new Creator<QualificationInfoBean>() {
        @Override
        public QualificationInfoBean createFromParcel(Parcel in) {
            return new QualificationInfoBean(in);
        }

        @Override
        public QualificationInfoBean[] newArray(int size) {
            return new QualificationInfoBean[size];
        }
    };

    /**
     * Getters and setters below only read and assign fields and touch no Parcel, so a change made
     * after writeToParcel is not reflected in data already written.
     */
    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getQualificationFile() {
        return qualificationFile;
    }

    public void setQualificationFile(String qualificationFile) {
        this.qualificationFile = qualificationFile;
    }

    public String getQualificationFileUrl() {
        return qualificationFileUrl;
    }

    public void setQualificationFileUrl(String qualificationFileUrl) {
        this.qualificationFileUrl = qualificationFileUrl;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getRegisterFund() {
        return registerFund;
    }

    public void setRegisterFund(String registerFund) {
        this.registerFund = registerFund;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String applicantType) {
        this.applicantType = applicantType;
    }

    public String getQualificationOppFile() {
        return qualificationOppFile;
    }

    public void setQualificationOppFile(String qualificationOppFile) {
        this.qualificationOppFile = qualificationOppFile;
    }

    public String getQualificationOppFileUrl() {
        return qualificationOppFileUrl;
    }

    public void setQualificationOppFileUrl(String qualificationOppFileUrl) {
        this.qualificationOppFileUrl = qualificationOppFileUrl;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalPersonIdno() {
        return legalPersonIdno;
    }

    public void setLegalPersonIdno(String legalPersonIdno) {
        this.legalPersonIdno = legalPersonIdno;
    }

    public String getAttoQualificationFile() {
        return attoQualificationFile;
    }

    public void setAttoQualificationFile(String attoQualificationFile) {
        this.attoQualificationFile = attoQualificationFile;
    }

    public String getAttoQualificationFileUrl() {
        return attoQualificationFileUrl;
    }

    public void setAttoQualificationFileUrl(String attoQualificationFileUrl) {
        this.attoQualificationFileUrl = attoQualificationFileUrl;
    }

    public String getAttoQualificationOppFile() {
        return attoQualificationOppFile;
    }

    public void setAttoQualificationOppFile(String attoQualificationOppFile) {
        this.attoQualificationOppFile = attoQualificationOppFile;
    }

    public String getAttoQualificationOppFileUrl() {
        return attoQualificationOppFileUrl;
    }

    public void setAttoQualificationOppFileUrl(String attoQualificationOppFileUrl) {
        this.attoQualificationOppFileUrl = attoQualificationOppFileUrl;
    }

    public String getEntPersonName() {
        return entPersonName;
    }

    public void setEntPersonName(String entPersonName) {
        this.entPersonName = entPersonName;
    }

    public String getEntPersonIdno() {
        return entPersonIdno;
    }

    public void setEntPersonIdno(String entPersonIdno) {
        this.entPersonIdno = entPersonIdno;
    }

    public String getPowerAttoFile() {
        return powerAttoFile;
    }

    public void setPowerAttoFile(String powerAttoFile) {
        this.powerAttoFile = powerAttoFile;
    }

    public String getPowerAttoFileUrl() {
        return powerAttoFileUrl;
    }

    public void setPowerAttoFileUrl(String powerAttoFileUrl) {
        this.powerAttoFileUrl = powerAttoFileUrl;
    }

    public String getChemicalPermitNo() {
        return chemicalPermitNo;
    }

    public void setChemicalPermitNo(String chemicalPermitNo) {
        this.chemicalPermitNo = chemicalPermitNo;
    }

    public String getQualificationCode() {
        return qualificationCode;
    }

    public void setQualificationCode(String qualificationCode) {
        this.qualificationCode = qualificationCode;
    }

    public String getQualificationAddress() {
        return qualificationAddress;
    }

    public void setQualificationAddress(String qualificationAddress) {
        this.qualificationAddress = qualificationAddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getEnabled() {
        return enabled;
    }

    /**
     * Any int is accepted; no range is enforced here.
     */
    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getQualificationName() {
        return qualificationName;
    }

    public void setQualificationName(String qualificationName) {
        this.qualificationName = qualificationName;
    }

    public String getHisIdCardFile() {
        return hisIdCardFile;
    }

    public void setHisIdCardFile(String hisIdCardFile) {
        this.hisIdCardFile = hisIdCardFile;
    }

    public String getHisIdCardOppFile() {
        return hisIdCardOppFile;
    }

    public void setHisIdCardOppFile(String hisIdCardOppFile) {
        this.hisIdCardOppFile = hisIdCardOppFile;
    }

    public String getHisIdCardName() {
        return hisIdCardName;
    }

    public void setHisIdCardName(String hisIdCardName) {
        this.hisIdCardName = hisIdCardName;
    }

    public String getHisIdCardNo() {
        return hisIdCardNo;
    }

    public void setHisIdCardNo(String hisIdCardNo) {
        this.hisIdCardNo = hisIdCardNo;
    }

    public String getPowerAttoFileTplUrl() {
        return powerAttoFileTplUrl;
    }

    public void setPowerAttoFileTplUrl(String powerAttoFileTplUrl) {
        this.powerAttoFileTplUrl = powerAttoFileTplUrl;
    }
}
