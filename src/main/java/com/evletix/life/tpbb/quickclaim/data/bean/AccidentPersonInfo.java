/*
 * Parcelable bean for the person involved in an accident, holding either certificate details or
 * name, birthday and gender. getPreviewInfo picks which of these to show from a mode code, and the
 * parcel write and read keep the same field order.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.base.data.enums.CertificateType;
import com.app.base.data.enums.Gender;
import com.evletix.life.tpbb.quickclaim.data.constant.ClaimConstants;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AccidentPersonInfo implements Parcelable {

  private int gender;
  private int certiType;
  private String certiNo;
  private String birthday;
  private String realName;

  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  public int getCertiType() {
    return certiType;
  }

  public void setCertiType(int certiType) {
    this.certiType = certiType;
  }

  public String getCertiNo() {
    return certiNo;
  }

  public void setCertiNo(String certiNo) {
    this.certiNo = certiNo;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getRealName() {
    return realName;
  }

  public void setRealName(String realName) {
    this.realName = realName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order here must match the Parcel constructor: gender, certiType, certiNo, birthday,
    // realName.
    dest.writeInt(this.gender);
    dest.writeInt(this.certiType);
    dest.writeString(this.certiNo);
    dest.writeString(this.birthday);
    dest.writeString(this.realName);
  }

  public AccidentPersonInfo() {
  }

  protected AccidentPersonInfo(Parcel in) {
    this.gender = in.readInt();
    this.certiType = in.readInt();
    this.certiNo = in.readString();
    this.birthday = in.readString();
    this.realName = in.readString();
  }

  public static final Parcelable.Creator<AccidentPersonInfo> CREATOR = new Parcelable.Creator<AccidentPersonInfo>() {
    @Override
    public AccidentPersonInfo createFromParcel(Parcel source) {
      return new AccidentPersonInfo(source);
    }

    @Override
    public AccidentPersonInfo[] newArray(int size) {
      return new AccidentPersonInfo[size];
    }
  };

  /**
   * Chooses the fields by mode. MODE_1 (1) and mode 3 both give certificate type and number, and
   * MODE_2 (2) gives name, birth date and gender. Any other value gives an empty map. For example,
   * mode 2 gives three ordered entries: 姓名, 出生日期, 性别.
   */
  public HashMap<String, String> getPreviewInfo(int modeCodes) {
    // LinkedHashMap keeps the entries in the order they are put, so the preview rows appear in
    // that order.
    HashMap<String, String> map = new LinkedHashMap<>(3);
    if (modeCodes == ClaimConstants.ModeCodes.MODE_1) {
      map.put("证件类型", CertificateType.fromValue(getCertiType()).getName());
      map.put("证件号码", getCertiNo());
    } else if (modeCodes == ClaimConstants.ModeCodes.MODE_2) {
      map.put("姓名", getRealName());
      map.put("出生日期", getBirthday());
      map.put("性别", Gender.fromValue(getGender()).getName());

    } else if (modeCodes == 3) {
      map.put("证件类型", CertificateType.fromValue(getCertiType()).getName());
      map.put("证件号码", getCertiNo());
    }

    return map;
  }
}
