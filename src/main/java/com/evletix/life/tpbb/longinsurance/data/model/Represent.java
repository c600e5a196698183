/*
 * Parcelable answer to one question. It is identified at construction by category, customer number
 * and question id, then filled through setters for a yes/no answer and up to seven text fields.
 * writeToParcel and the Parcel constructor move all eleven fields in the same fixed order, so a
 * parcelled copy comes back field for field.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 告知项：cateId 1 健康 2 财务；customerNo "T" 投保人 "B1" 被保人；fill1..7 填写内容（按字段名反射读写）
 */
public class Represent implements Parcelable {
    private int cateId;
    private String customerNo;
    private String representationId;
    private String yesNo;
    private String fill1;
    private String fill2;
    private String fill3;
    private String fill4;
    private String fill5;
    private String fill6;
    private String fill7;

    /**
     * Only the three identifying fields are set; yesNo and every fill field stay null until their
     * setters run.
     */
    public Represent(int cateId, String customerNo, String representationId) {
        this.cateId = cateId;
        this.customerNo = customerNo;
        this.representationId = representationId;
    }

    /**
     * The read order must mirror writeToParcel exactly: one int, then ten strings. Adding a field
     * to only one of the two shifts every later value.
     */
    protected Represent(Parcel in) {
        cateId = in.readInt();
        customerNo = in.readString();
        representationId = in.readString();
        yesNo = in.readString();
        fill1 = in.readString();
        fill2 = in.readString();
        fill3 = in.readString();
        fill4 = in.readString();
        fill5 = in.readString();
        fill6 = in.readString();
        fill7 = in.readString();
    }

    public int getCateId() { return cateId; }
    public String getCustomerNo() { return customerNo; }
    public String getRepresentationId() { return representationId; }
    public String getYesNo() { return yesNo; }
    public void setYesNo(String yesNo) { this.yesNo = yesNo; }
    /**
     * True only for the exact string "Y"; null, "N", "y" or any other value gives false.
     */
    public boolean yes() { return TextUtils.equals("Y", yesNo); }
    public String getFill1() { return fill1; }
    public void setFill1(String fill1) { this.fill1 = fill1; }
    public String getFill2() { return fill2; }
    public void setFill2(String fill2) { this.fill2 = fill2; }
    public String getFill3() { return fill3; }
    public void setFill3(String fill3) { this.fill3 = fill3; }
    public String getFill4() { return fill4; }
    public void setFill4(String fill4) { this.fill4 = fill4; }
    public String getFill5() { return fill5; }
    public void setFill5(String fill5) { this.fill5 = fill5; }
    public String getFill6() { return fill6; }
    public void setFill6(String fill6) { this.fill6 = fill6; }
    public String getFill7() { return fill7; }
    public void setFill7(String fill7) { this.fill7 = fill7; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cateId);
        dest.writeString(customerNo);
        dest.writeString(representationId);
        dest.writeString(yesNo);
        dest.writeString(fill1);
        dest.writeString(fill2);
        dest.writeString(fill3);
        dest.writeString(fill4);
        dest.writeString(fill5);
        dest.writeString(fill6);
        dest.writeString(fill7);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds through the Parcel constructor, so the read order there governs every unparcelled
     * copy.
     */
    public static final Creator<Represent> CREATOR = new Creator<Represent>() {
        @Override
        public Represent createFromParcel(Parcel source) {
            return new Represent(source);
        }

        @Override
        public Represent[] newArray(int size) {
            return new Represent[size];
        }
    };
}
