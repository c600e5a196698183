/*
 * Parcelable result of an accident query, bundling the accident details, the person involved, the
 * applicant list, a preclaim applicant phone and a flag saying whether claim customer info is
 * needed. It nests AccidentInfo and AccidentPersonInfo as parcelables, so the whole response can
 * be passed between screens in one parcel.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AccidentResponse implements Parcelable {

  private AccidentInfo accidentInfo;
  private AccidentPersonInfo accidentPerson;
  private ArrayList<ApplicantInfo> applicants;
  private String preclaimApplicantPhone;
  private boolean claimCustomerInfoNeeded;

  public AccidentInfo getAccidentInfo() {
    return accidentInfo;
  }

  public void setAccidentInfo(AccidentInfo accidentInfo) {
    this.accidentInfo = accidentInfo;
  }

  public AccidentPersonInfo getAccidentPerson() {
    return accidentPerson;
  }

  public void setAccidentPerson(AccidentPersonInfo accidentPerson) {
    this.accidentPerson = accidentPerson;
  }

  public ArrayList<ApplicantInfo> getApplicants() {
    return applicants;
  }

  public void setApplicants(ArrayList<ApplicantInfo> applicants) {
    this.applicants = applicants;
  }

  public String getPreclaimApplicantPhone() {
    return preclaimApplicantPhone;
  }

  public void setPreclaimApplicantPhone(String preclaimApplicantPhone) {
    this.preclaimApplicantPhone = preclaimApplicantPhone;
  }

  public boolean isClaimCustomerInfoNeeded() {
    return claimCustomerInfoNeeded;
  }

  public void setClaimCustomerInfoNeeded(boolean claimCustomerInfoNeeded) {
    this.claimCustomerInfoNeeded = claimCustomerInfoNeeded;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable also records each object's class name, which is why the reading side passes
    // a class loader to readParcelable.
    dest.writeParcelable(this.accidentInfo, flags);
    dest.writeParcelable(this.accidentPerson, flags);
    // Paired with createTypedArrayList on the reading side; a null list is written as -1 and read
    // back as null instead of an empty list.
    dest.writeTypedList(this.applicants);
    dest.writeString(this.preclaimApplicantPhone);
    // Parcel has no boolean write here, so the flag is stored as byte 1 or 0 and turned back into
    // a boolean by comparing with 1.
    dest.writeByte(this.claimCustomerInfoNeeded ? (byte) 1 : (byte) 0);
  }

  public AccidentResponse() {
  }

  protected AccidentResponse(Parcel in) {
    this.accidentInfo = in.readParcelable(AccidentInfo.class.getClassLoader());
    this.accidentPerson = in.readParcelable(AccidentPersonInfo.class.getClassLoader());
    this.applicants = in.createTypedArrayList(ApplicantInfo.CREATOR);
    this.preclaimApplicantPhone = in.readString();
    this.claimCustomerInfoNeeded = in.readByte() == 1;
  }

  public static final Parcelable.Creator<AccidentResponse> CREATOR = new Parcelable.Creator<AccidentResponse>() {
    @Override
    public AccidentResponse createFromParcel(Parcel source) {
      return new AccidentResponse(source);
    }

    @Override
    public AccidentResponse[] newArray(int size) {
      return new AccidentResponse[size];
    }
  };
}
