/*
 * Describes one signing document: its type code, template, signature XML, upload flag, and two
 * nested lists of signer entries and product instruction entries. It moves between components
 * through a Parcel. The five SIGN_PAPER_TYPE constants name the values signPaperType can hold, and
 * each isSignPaper method tests against one of them. The nested SignPaperInfo class carries one
 * signer's details with its own Parcel write and read in matching order. Both lists go through
 * writeTypedList, so each element is rebuilt by its class's CREATOR on the read side.
 */
package com.evletix.life.tpbb.longinsurance.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignInfo implements Parcelable {

    /**
     * signPaperType takes the values 1 to 5. Any value outside this range makes every isSignPaper
     * method return false.
     */
    public final static int SIGN_PAPER_TYPE_INSURANCE_POLICY = 1;
    public final static int SIGN_PAPER_TYPE_INFORM = 2;
    public final static int SIGN_PAPER_TYPE_PRODUCT_INSTRUCTIONS = 3;
    public final static int SIGN_PAPER_TYPE_RISK_WARNING = 4;
    public final static int SIGN_PAPER_TYPE_QUESTIONNAIRE = 5;

    // 签名的XML
    private String caXml;

    // 签名界面对应的模板编号
    private String templateNo;

    //签名的对象
    private int signPaperType;

    //是否需要上传
    private boolean upload;

    //需要签名的列表
    private ArrayList<SignPaperInfo> signList;

    //需要显示的产品说明书列表
    private ArrayList<SignProductInstructionsInfo> productDescriptionList;

    public String getCaXml() {
        return caXml;
    }

    public void setCaXml(String caXml) {
        this.caXml = caXml;
    }

    public String getTemplateNo() {
        return templateNo;
    }

    public void setTemplateNo(String templateNo) {
        this.templateNo = templateNo;
    }

    public int getSignPaperType() {
        return signPaperType;
    }

    public void setSignPaperType(int signPaperType) {
        this.signPaperType = signPaperType;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public ArrayList<SignPaperInfo> getSignList() {
        return signList;
    }

    public void setSignList(ArrayList<SignPaperInfo> signList) {
        this.signList = signList;
    }

    public ArrayList<SignProductInstructionsInfo> getProductDescriptionList() {
        return productDescriptionList;
    }

    public void setProductDescriptionList(ArrayList<SignProductInstructionsInfo> productDescriptionList) {
        this.productDescriptionList = productDescriptionList;
    }

    /**
     * Each of these five predicates compares signPaperType with one constant, so at most one of
     * them is true for a given object.
     */
    public boolean isSignPaperInsurancePolicy() {
        return signPaperType == SIGN_PAPER_TYPE_INSURANCE_POLICY;
    }

    public boolean isSignPaperInform() {
        return signPaperType == SIGN_PAPER_TYPE_INFORM;
    }

    public boolean isSignPaperProductInstructions() {
        return signPaperType == SIGN_PAPER_TYPE_PRODUCT_INSTRUCTIONS;
    }

    public boolean isSignPaperRiskWarning() {
        return signPaperType == SIGN_PAPER_TYPE_RISK_WARNING;
    }

    public boolean isSignPaperQuestionnaire() {
        return signPaperType == SIGN_PAPER_TYPE_QUESTIONNAIRE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caXml);
        dest.writeString(this.templateNo);
        dest.writeInt(this.signPaperType);
        // Written as 1 or 0 and read back with == 1, so only the byte this method writes for true
        // restores true.
        dest.writeByte(this.upload ? (byte) 1 : (byte) 0);
        // The two lists are written in this order and read in the same order by
        // createTypedArrayList. A null list is written as a marker and read back as null.
        dest.writeTypedList(this.signList);
        dest.writeTypedList(this.productDescriptionList);
    }

    /**
     * Leaves signPaperType at 0, which matches none of the five constants, and leaves both lists
     * null.
     */
    public SignInfo() {
    }

    protected SignInfo(Parcel in) {
        this.caXml = in.readString();
        this.templateNo = in.readString();
        this.signPaperType = in.readInt();
        this.upload = in.readByte() == 1;
        this.signList = in.createTypedArrayList(SignPaperInfo.CREATOR);
        this.productDescriptionList = in.createTypedArrayList(SignProductInstructionsInfo.CREATOR);
    }

    public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
        @Override
        public SignInfo createFromParcel(Parcel source) {
            return new SignInfo(source);
        }

        @Override
        public SignInfo[] newArray(int size) {
            return new SignInfo[size];
        }
    };

    /**
     * One signer's entry within signList: who signs, their certificate type and number, the
     * signing date, and whether this signature was uploaded. This upload flag is separate from the
     * document-level one.
     */
    public static class SignPaperInfo implements Parcelable {

        //签名编号
        private String signNo;

        //签名用户类型
        private int signUserType;

        //签名用户姓名
        private String signName;

        //签名人证件号码
        private String signCertiNo;

        //签名人证件类型
        private int signCertiType;

        //签名是否上传
        private boolean upload;

        //签名日期
        private String signDate;

        public String getSignNo() {
            return signNo;
        }

        public void setSignNo(String signNo) {
            this.signNo = signNo;
        }

        public int getSignUserType() {
            return signUserType;
        }

        public void setSignUserType(int signUserType) {
            this.signUserType = signUserType;
        }

        public String getSignName() {
            return signName;
        }

        public void setSignName(String signName) {
            this.signName = signName;
        }

        public String getSignCertiNo() {
            return signCertiNo;
        }

        public void setSignCertiNo(String signCertiNo) {
            this.signCertiNo = signCertiNo;
        }

        public int getSignCertiType() {
            return signCertiType;
        }

        public void setSignCertiType(int signCertiType) {
            this.signCertiType = signCertiType;
        }

        public boolean isUpload() {
            return upload;
        }

        public void setUpload(boolean upload) {
            this.upload = upload;
        }

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Strings and ints are interleaved here exactly as the Parcel constructor reads them.
            // Swapping a string and an int would misread the rest of the entry.
            dest.writeString(this.signNo);
            dest.writeInt(this.signUserType);
            dest.writeString(this.signName);
            dest.writeString(this.signCertiNo);
            dest.writeInt(this.signCertiType);
            dest.writeByte(this.upload ? (byte) 1 : (byte) 0);
            dest.writeString(this.signDate);
        }

        /**
         * Leaves both ints at 0, upload false and every string null.
         */
        public SignPaperInfo() {
        }

        protected SignPaperInfo(Parcel in) {
            this.signNo = in.readString();
            this.signUserType = in.readInt();
            this.signName = in.readString();
            this.signCertiNo = in.readString();
            this.signCertiType = in.readInt();
            // Read with == 1, matching the 1 or 0 written for upload in writeToParcel.
            this.upload = in.readByte() == 1;
            this.signDate = in.readString();
        }

        public static final Creator<SignPaperInfo> CREATOR = new Creator<SignPaperInfo>() {
            @Override
            public SignPaperInfo createFromParcel(Parcel source) {
                return new SignPaperInfo(source);
            }

            @Override
            public SignPaperInfo[] newArray(int size) {
                return new SignPaperInfo[size];
            }
        };
    }
}
