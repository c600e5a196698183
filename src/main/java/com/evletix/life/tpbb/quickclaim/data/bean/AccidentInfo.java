/*
 * Parcelable bean describing one accident: its date, type, outcome codes, description, invoice
 * amount and whether it was a traffic accident. Besides getters and setters it turns the coded
 * fields into display text, and getPreviewInfo puts date, type and results into an ordered map for
 * preview screens. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.base.data.enums.AccidentResult;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AccidentInfo implements Parcelable {

  private String date;
  /**
   * 事故性质：1 意外，2 疾病
   */
  private int accidentType;
  /**
   * Outcome codes that getResultStr turns into names through AccidentResult.fromValue.
   */
  private int[] result;
  private String desc;
  private String invoiceAmount;
  /**
   * -1 means the traffic question was not answered; getTrafficStr shows it as an empty string.
   */
  private int traffic = -1;

  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing one without the
   * other corrupts every later field.
   */
  protected AccidentInfo(Parcel in) {
    date = in.readString();
    accidentType = in.readInt();
    result = in.createIntArray();
    desc = in.readString();
    invoiceAmount = in.readString();
    traffic = in.readInt();
  }

  public AccidentInfo(String date, int accidentType, int[] result, String desc,
      String invoiceAmount, int traffic) {
    this.date = date;
    this.accidentType = accidentType;
    // The array is stored by reference, so if the caller changes it later, this object changes
    // too.
    this.result = result;
    this.desc = desc;
    this.invoiceAmount = invoiceAmount;
    this.traffic = traffic;
  }

  public static final Creator<AccidentInfo> CREATOR = new Creator<AccidentInfo>() {
    @Override
    public AccidentInfo createFromParcel(Parcel in) {
      return new AccidentInfo(in);
    }

    @Override
    public AccidentInfo[] newArray(int size) {
      return new AccidentInfo[size];
    }
  };

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public int getAccidentType() {
    return accidentType;
  }

  public void setAccidentType(int accidentType) {
    this.accidentType = accidentType;
  }

  public int[] getResult() {
    return result;
  }

  public void setResult(int[] result) {
    this.result = result;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getInvoiceAmount() {
    return invoiceAmount;
  }

  public void setInvoiceAmount(String invoiceAmount) {
    this.invoiceAmount = invoiceAmount;
  }

  public int getTraffic() {
    return traffic;
  }

  public void setTraffic(int traffic) {
    this.traffic = traffic;
  }


  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(date);
    parcel.writeInt(accidentType);
    parcel.writeIntArray(result);
    parcel.writeString(desc);
    parcel.writeString(invoiceAmount);
    parcel.writeInt(traffic);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Only 1 and 2 are mapped; any other value, including the default 0, shows as 未知.
   */
  public String getTypeStr() {
    if (accidentType == 1) {
      return "意外";
    } else if (accidentType == 2) {
      return "疾病";
    } else {
      return "未知";
    }
  }

  /**
   * -1 gives an empty string, 1 gives 是, and any other value, such as 0 or 2, gives 否.
   */
  public String getTrafficStr() {
    if (traffic == -1) {
      return "";
    } else if (traffic == 1) {
      return "是";
    } else {
      return "否";
    }
  }

  public String getDescStr() {
    if (TextUtils.isEmpty(getDesc())) {
      return "-";
    } else {
      return getDesc();
    }
  }

  /**
   * Joins the outcome names with 、. For result {a, b} the separator is added only before the
   * second name, giving "nameA、nameB". A null or empty array gives "".
   */
  public String getResultStr() {
    StringBuilder sb = new StringBuilder();
    if (getResult() != null && getResult().length > 0) {
      for (int i = 0, j = getResult().length; i < j; i++) {
        if (sb.length() > 0) {
          sb.append("、");
        }
        sb.append(AccidentResult.fromValue(getResult()[i]).getName());
      }
    }

    return sb.toString();
  }

  public HashMap<String, String> getPreviewInfo() {
    // Declared as HashMap but built as LinkedHashMap, so entries keep insertion order and a
    // preview shows date, type and result in that sequence.
    HashMap<String, String> map = new LinkedHashMap<>(3);
    map.put("事故时间", getDate());
    map.put("事故性质", getTypeStr());
    map.put("事故结果", getResultStr());
    return map;
  }
}
