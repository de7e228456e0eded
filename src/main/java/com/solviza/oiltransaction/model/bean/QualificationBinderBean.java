/*
 * An image-group entry whose list of images is given at construction. title, download and
 * downloadUrl have setters, while desc has none and stays null unless parsing fills it. The list
 * reference is stored as passed, so later changes to it by the caller show up here.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

/**
 * 资质图片条目：一到两张图片（quaList），可选标题、说明，以及模板下载文字和地址。
 */
public class QualificationBinderBean {

    private List<QualificationItemBean> quaList;
    private String title;
    private String desc;
    private String download;
    private String downloadUrl;

    public QualificationBinderBean(List<QualificationItemBean> quaList) {
        // Keeps the caller's list itself, not a copy.
        this.quaList = quaList;
    }

    public List<QualificationItemBean> getQuaList() {
        return quaList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        // The link text and the address are set separately, so a caller sets both.
        this.download = download;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
