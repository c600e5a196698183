/*
 * Carries the policy holder's name, gender code and birthday for the questionnaire and flattens
 * them into an Android Parcel in a fixed order.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.Gender;

public class QuestionnaireHolderInfo implements Parcelable {

    private String realName;
    /**
     * A holder whose gender was never set carries the unknown gender code; the parcel constructor
     * overwrites this with the value that was written.
     */
    private int gender = Gender.Unknown.getValue();
    private String birthday;

    public QuestionnaireHolderInfo() {
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes name, gender, birthday; the parcel constructor reads them back in this same
        // order, so both must change together.
        dest.writeString(this.realName);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
    }

    protected QuestionnaireHolderInfo(Parcel in) {
        this.realName = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
    }

    public static final Parcelable.Creator<QuestionnaireHolderInfo> CREATOR = new Parcelable.Creator<QuestionnaireHolderInfo>() {
        @Override
        public QuestionnaireHolderInfo createFromParcel(Parcel source) {
            return new QuestionnaireHolderInfo(source);
        }

        @Override
        public QuestionnaireHolderInfo[] newArray(int size) {
            return new QuestionnaireHolderInfo[size];
        }
    };
}
