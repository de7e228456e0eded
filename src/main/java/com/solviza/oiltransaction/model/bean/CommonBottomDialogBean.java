/*
 * Parcelable holder for a bottom dialog's content: a title, a list of SelectItemBean choices and a
 * bottom string, so the set can be written to and rebuilt from a Parcel.
 */
package com.solviza.oiltransaction.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommonBottomDialogBean implements Parcelable {

    /**
     * title
     */
    private String title;
    /**
     * dataList
     */
    private List<SelectItemBean> dataList;
    /**
     * bottomStr
     */
    private String bottomStr;

    public CommonBottomDialogBean(String title,List<SelectItemBean> dataList,String bottomStr) {
        this.title = title;
        this.dataList = dataList;
        this.bottomStr = bottomStr;
    }

    /**
     * Reads the three values in the exact order writeToParcel writes them (title, dataList,
     * bottomStr); changing one side without the other shifts every later read.
     */
    protected CommonBottomDialogBean(Parcel in) {
        title = in.readString();
        // Elements are rebuilt with SelectItemBean.CREATOR, so the list must hold SelectItemBean
        // items; a null list written by writeTypedList comes back as null.
        dataList = in.createTypedArrayList(SelectItemBean.CREATOR);
        bottomStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(dataList);
        dest.writeString(bottomStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonBottomDialogBean> CREATOR = new Creator<CommonBottomDialogBean>() {
        @Override
        public CommonBottomDialogBean createFromParcel(Parcel in) {
            return new CommonBottomDialogBean(in);
        }

        @Override
        public CommonBottomDialogBean[] newArray(int size) {
            return new CommonBottomDialogBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held list itself, so changes the caller makes to it show in this bean.
     */
    public List<SelectItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SelectItemBean> dataList) {
        this.dataList = dataList;
    }

    public String getBottomStr() {
        return bottomStr;
    }

    public void setBottomStr(String bottomStr) {
        this.bottomStr = bottomStr;
    }
}
