/*
 * Carries what a payment screen shows before paying: the order and application numbers, the fee,
 * the pay type, the holder's phone, and bank account details with a per-payment limit. It moves
 * between Android components as a Parcelable, with the Parcel constructor reading the ten fields
 * in the same order writeToParcel writes them. The getters, setters and toString only store and
 * report these values.
 */
package com.evletix.life.tpbb.goodstart.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付预览信息
 */
public class PayPreviewInfo implements Parcelable {

    private String orderNo;         // 订单号
    private String applyCode;       // 投保单号
    /**
     * A long, so it holds no fractional part, and it is 0 until set.
     */
    private long fee;               // 金额
	private int payType;			// 支付方式
	private String holderPhone;		// 投保人手机号

	/*--------------------银行信息--------------------*/
	private String payRealName;		// 账号人
	private String payBankName;		// 银行名称
    private String payBankCode;     // 银行CODE
    private long payBankLimit;          // 银行单笔支付限额
    private String payBankAccount;  // 银行账号


	public PayPreviewInfo() {
	}

	/**
	 * Reads in the exact order writeToParcel writes. Adding, removing or reordering a field on
	 * only one side shifts every later read; for example, swapping fee and payType here would read
	 * an int where a long was written.
	 */
	protected PayPreviewInfo(Parcel in) {
		orderNo = in.readString();
		applyCode = in.readString();
		fee = in.readLong();
		payType = in.readInt();
		holderPhone = in.readString();
		payRealName = in.readString();
		payBankName = in.readString();
		payBankCode = in.readString();
		payBankLimit = in.readLong();
		payBankAccount = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderNo);
		dest.writeString(this.applyCode);
		dest.writeLong(this.fee);
		dest.writeInt(this.payType);
		dest.writeString(this.holderPhone);
		dest.writeString(this.payRealName);
		dest.writeString(this.payBankName);
		dest.writeString(this.payBankCode);
		dest.writeLong(this.payBankLimit);
		dest.writeString(this.payBankAccount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Lets the system rebuild instances from a Parcel and size arrays of them. Parcelable requires
	 * this field to stay public, static and named CREATOR.
	 */
	public static final Creator<PayPreviewInfo> CREATOR = new Creator<PayPreviewInfo>() {
		public PayPreviewInfo createFromParcel(Parcel source) {
			return new PayPreviewInfo(source);
		}

		public PayPreviewInfo[] newArray(int size) {
			return new PayPreviewInfo[size];
		}
	};




	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getApplyCode() {
		return applyCode;
	}

	public void setApplyCode(String applyCode) {
		this.applyCode = applyCode;
	}

	public long getFee() {
		return fee;
	}

	public void setFee(long fee) {
		this.fee = fee;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getHolderPhone() {
		return holderPhone;
	}

	public void setHolderPhone(String holderPhone) {
		this.holderPhone = holderPhone;
	}

	public String getPayRealName() {
		return payRealName;
	}

	public void setPayRealName(String payRealName) {
		this.payRealName = payRealName;
	}

	public String getPayBankName() {
		return payBankName;
	}

	public void setPayBankName(String payBankName) {
		this.payBankName = payBankName;
	}

	public String getPayBankCode() {
		return payBankCode;
	}

	public void setPayBankCode(String payBankCode) {
		this.payBankCode = payBankCode;
	}

	public long getPayBankLimit() {
		return payBankLimit;
	}

	public void setPayBankLimit(long payBankLimit) {
		this.payBankLimit = payBankLimit;
	}

	public String getPayBankAccount() {
		return payBankAccount;
	}

	public void setPayBankAccount(String payBankAccount) {
		this.payBankAccount = payBankAccount;
	}

	@Override
	public String toString() {
		return "PayPreviewInfo{" +
				"orderNo='" + orderNo + '\'' +
				", applyCode='" + applyCode + '\'' +
				", fee=" + fee +
				", payType=" + payType +
				", holderPhone='" + holderPhone + '\'' +
				", payRealName='" + payRealName + '\'' +
				", payBankName='" + payBankName + '\'' +
				", payBankCode='" + payBankCode + '\'' +
				", payBankLimit=" + payBankLimit +
				", payBankAccount='" + payBankAccount + '\'' +
				'}';
	}
}
