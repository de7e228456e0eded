/*
 * Describes one qualification slot: a default resource id, a description and a type fixed by the
 * constructor, plus an uploaded image URL, a template download URL and a code filled in later by
 * setters.
 */
package com.solviza.oiltransaction.model.bean;

public class QualificationItemBean {

    private int defaultResId;
    private String desc;//资质描述
    private String qualificationType;

    private String qualificationUrl;//已上传资质图片路径
    private String downloadUrl;//默认模板提供url
    private String qualificationCode;


    /**
     * The only constructor; qualificationUrl, downloadUrl and qualificationCode are not set here,
     * so reading them before their setters run gives null.
     */
    public QualificationItemBean(int defaultResId, String desc, String qualificationType) {
        this.defaultResId = defaultResId;
        this.desc = desc;
        this.qualificationType = qualificationType;
    }

    public String getQualificationType() {
        return qualificationType;
    }

    public void setQualificationType(String qualificationType) {
        this.qualificationType = qualificationType;
    }

    public int getDefaultResId() {
        return defaultResId;
    }

    public void setDefaultResId(int defaultResId) {
        this.defaultResId = defaultResId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getQualificationCode() {
        return qualificationCode;
    }

    public void setQualificationCode(String qualificationCode) {
        this.qualificationCode = qualificationCode;
    }
}
