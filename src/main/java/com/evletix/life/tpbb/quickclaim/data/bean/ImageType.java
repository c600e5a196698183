/*
 * Describes one photo slot of a claim: a set of datum ids, a display name, a display index and a
 * certificate type. A string key built from the ids is its identity: equals and hashCode both go
 * through getKey, so two slots with the same ids in the same order are equal whatever their name,
 * index or certificate type. The include and isShow checks scan the ids for particular EImageType
 * values, so callers can tell whether a slot covers the insured's identity card, a bank card or
 * medical expense documents. ImageInfo builds its own equality on this one.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.EImageType;

public class ImageType implements Parcelable {
    /**
     * 名词的类型（最小单位），类似于EImageType
     */
    private int[] datumIds;

    private String datumName;

    /**
     * 名词显示的次序
     */
    private int index;
    /**
     * 证件类型，对应CertificateType
     */
    private int certiType;

    /**
     * 表示 名词 唯一的索引值
     */
    private String key;

    /**
     * Leaves every field at its default, so the key builds as an empty string until ids are set.
     */
    public ImageType() {

    }

    /**
     * index and key stay unset; the key is built lazily on the first getKey call.
     */
    public ImageType(int[] datumIds, String datumName, int certiType) {
        this.datumIds = datumIds;
        this.datumName = datumName;
        this.certiType = certiType;
    }

    /**
     * The read order index, ids, name, key, certificate type differs from the field order but
     * matches writeToParcel, and that match is what the round trip needs.
     */
    protected ImageType(Parcel in) {
        this.index = in.readInt();
        this.datumIds = in.createIntArray();
        this.datumName = in.readString();
        // A key cached before parcelling comes back as it was, so the unparcelled copy does not
        // rebuild it.
        this.key = in.readString();
        this.certiType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeIntArray(this.datumIds);
        dest.writeString(this.datumName);
        dest.writeString(this.key);
        dest.writeInt(this.certiType);
    }

    public int[] getDatumIds() {
        return datumIds;
    }

    /**
     * Clearing the key changes hashCode, so the ids must not be replaced while the object sits in
     * a hash-based set or map.
     */
    public void setDatumIds(int[] datumIds) {
        this.datumIds = datumIds;
        this.key = null;
    }

    public String getDatumName() {
        return datumName;
    }

    public void setDatumName(String datumName) {
        this.datumName = datumName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    /**
     * Compares against CertificateType.Identity's value; includeInsuredId uses this to require an
     * identity certificate.
     */
    public boolean isIdentity() {
        return this.certiType == CertificateType.Identity.getValue();
    }

    public int getCertiType() {
        return certiType;
    }

    public void setCertiType(int certiType) {
        this.certiType = certiType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds and caches the key when empty: ids [3, 7] give "3*7*". With null or no ids the key
     * stays empty and is rebuilt on every call. setDatumIds clears the cached key.
     */
    public String getKey() {
        if (TextUtils.isEmpty(key)) {
            StringBuilder sb = new StringBuilder();
            if (datumIds != null) {
                for (int i : datumIds) {
                    sb.append(i);
                    sb.append("*");
                }
            }
            key = sb.toString();
        }
        return key;
    }

    public static final Creator<ImageType> CREATOR = new Creator<ImageType>() {
        @Override
        public ImageType createFromParcel(Parcel source) {
            return new ImageType(source);
        }

        @Override
        public ImageType[] newArray(int size) {
            return new ImageType[size];
        }
    };

    /**
     * 名词 是否 包含 被保人身份证
     */
    public boolean includeInsuredId() {
        if (datumIds != null) {
            for (int i : datumIds) {
                // Both conditions must hold: the insured identity-certificate id alone is not
                // enough when certiType is some other certificate type, and the method then
                // returns false.
                if (i == EImageType.Identity_Certificate_Insured.getValue() && isIdentity()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 名词 是否 包含 投保人银行卡
     */
    public boolean includeApplicantBankAccount() {
        if (datumIds != null) {
            for (int i : datumIds) {
                // Unlike includeInsuredId there is no certificate-type check; any
                // Bank_Book_OR_Card id is enough.
                if (i == EImageType.Bank_Book_OR_Card.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isShowUploadOriginalTips() {
        if (datumIds != null) {
            for (int i : datumIds) {
                // True as soon as either medical expense id appears; the loop stops at the first
                // match.
                if (i == EImageType.Medical_Expenses_Invoice.getValue() ||
                        i == EImageType.Medical_Expense_Detail.getValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // getKey may build and store the key during this call, so hashCode can write to the
        // object.
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ImageType) {
            return this.getKey().equals(((ImageType) o).getKey());
        }
        // A non-ImageType argument falls back to Object identity, which never matches a different
        // object.
        return super.equals(o);
    }
}
