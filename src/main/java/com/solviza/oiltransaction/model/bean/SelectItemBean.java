/*
 * One option in the bottom dialog, built in code or restored from a Parcel. The Parcel constructor
 * reads name, code and selected in the order writeToParcel writes them, and changing either one
 * without the other would mix up the fields. selected is the only field that can change
 * afterwards.
 */
package com.solviza.oiltransaction.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 底部选择框里的一项：显示名称、对应代码和是否选中。Parcelable，随 CommonBottomDialogBean 传递。
 */
public class SelectItemBean implements Parcelable {

    private String name;
    private String code;
    private boolean selected;

    public SelectItemBean(String name, String code, boolean selected) {
        this.name = name;
        this.code = code;
        this.selected = selected;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected SelectItemBean(Parcel in) {
        name = in.readString();
        code = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written below.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        // Parcel has no boolean writer at every API level, so the flag goes out as a single byte.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when it unparcels the type, so it must stay public static
     * final and be named CREATOR.
     */
    public static final Creator<SelectItemBean> CREATOR = new Creator<SelectItemBean>() {
        @Override
        public SelectItemBean createFromParcel(Parcel in) {
            return new SelectItemBean(in);
        }

        @Override
        public SelectItemBean[] newArray(int size) {
            return new SelectItemBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
