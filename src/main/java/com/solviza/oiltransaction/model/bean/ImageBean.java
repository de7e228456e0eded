/*
 * Plain data holder for one image or document record: picType, filePath, extName and fileId
 * describe the file, and the other String fields (legalPersonIdNo, legalPersonName, regFund,
 * regAddr, conPpersonIdNo, conPersonName, socialCreditCode, expireDate) carry further values with
 * it. It has no logic and is not Parcelable; every field starts null and changes only through its
 * setter.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * All twelve fields are Strings with no checks, so values such as regFund and expireDate are kept
 * as text and never parsed here.
 */
public class ImageBean {

    /**
     * picType
     */
    private String picType;
    /**
     * filePath
     */
    private String filePath;
    /**
     * extName
     */
    private String extName;
    /**
     * fileId
     */
    private String fileId;


    /**
     * legalPersonIdNo
     */
    private String legalPersonIdNo;

    /**
     * legalPersonName
     */
    private String legalPersonName;
    /**
     * regFund
     */
    private String regFund;
    /**
     * regAddr
     */
    private String regAddr;
    /**
     * conPpersonIdNo
     */
    private String conPpersonIdNo;
    /**
     * conPersonName
     */
    private String conPersonName;
    /**
     * 社会统一信用代码
     */
    private String socialCreditCode;
    /**
     * 有效期
     */
    private String expireDate;


    /**
     * picType is a free String; this class defines no allowed set of values.
     */
    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    /**
     * fileId and filePath are independent; setting one does not update the other.
     */
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getLegalPersonIdNo() {
        return legalPersonIdNo;
    }

    public void setLegalPersonIdNo(String legalPersonIdNo) {
        this.legalPersonIdNo = legalPersonIdNo;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getRegFund() {
        return regFund;
    }

    public void setRegFund(String regFund) {
        this.regFund = regFund;
    }

    /**
     * Getters and setters hand back and store the exact reference given, with no trimming or
     * format check.
     */
    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public String getRegAddr() {
        return regAddr;
    }

    public void setRegAddr(String regAddr) {
        this.regAddr = regAddr;
    }

    public String getConPpersonIdNo() {
        return conPpersonIdNo;
    }

    public void setConPpersonIdNo(String conPpersonIdNo) {
        this.conPpersonIdNo = conPpersonIdNo;
    }

    public String getConPersonName() {
        return conPersonName;
    }

    public void setConPersonName(String conPersonName) {
        this.conPersonName = conPersonName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
