/*
 * Holds a user's questionnaire answers: insurance already bought, annual cost and income ratio,
 * wished-for covers, purpose, and payment choices. A payment can be a one-off amount, or an annual
 * amount with a duration. The twelve fields travel as a Parcelable in one fixed order, and the
 * wished-for covers are written as a typed list of the nested RequiredInsurancesBean.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionnaireAnswerInfo implements Parcelable {
    private String purchasedSocialInsurance;//已购买社保
    private String purchasedCommercialInsurance;//已购买商业保险
    /**
     * This flag is separate from the two purchased strings. Nothing here keeps it consistent with
     * them.
     */
    private boolean purchasedNone;//尚未购买

    /**
     * Both values are kept as strings, not numbers, and are carried as given.
     */
    private String commercialAnnualCost;//年度总保险费用
    private String commercialAnnualRatio;//年度保险费用收入比

    private ArrayList<RequiredInsurancesBean> requiredInsurances;// 期望投保意愿信息
    private String invest;//购买保险的主要目的

    /**
     * Each pay flag is stored separately from its amount, and from the duration in the annual
     * case. Setting a flag to false here does not clear those values, and they are still parceled.
     */
    private boolean payOnce;
    private long payOnceAmount;
    private boolean payAnnual;
    private long payAnnualAmount;
    private int payAnnualDuration;

    public String getPurchasedSocialInsurance() {
        return purchasedSocialInsurance;
    }

    public void setPurchasedSocialInsurance(String purchasedSocialInsurance) {
        this.purchasedSocialInsurance = purchasedSocialInsurance;
    }

    public String getPurchasedCommercialInsurance() {
        return purchasedCommercialInsurance;
    }

    public void setPurchasedCommercialInsurance(String purchasedCommercialInsurance) {
        this.purchasedCommercialInsurance = purchasedCommercialInsurance;
    }

    public boolean isPurchasedNone() {
        return purchasedNone;
    }

    public void setPurchasedNone(boolean purchasedNone) {
        this.purchasedNone = purchasedNone;
    }

    public String getCommercialAnnualCost() {
        return commercialAnnualCost;
    }

    public void setCommercialAnnualCost(String commercialAnnualCost) {
        this.commercialAnnualCost = commercialAnnualCost;
    }

    public String getCommercialAnnualRatio() {
        return commercialAnnualRatio;
    }

    public void setCommercialAnnualRatio(String commercialAnnualRatio) {
        this.commercialAnnualRatio = commercialAnnualRatio;
    }

    public ArrayList<RequiredInsurancesBean> getRequiredInsurances() {
        return requiredInsurances;
    }

    public void setRequiredInsurances(ArrayList<RequiredInsurancesBean> requiredInsurances) {
        this.requiredInsurances = requiredInsurances;
    }

    public String getInvest() {
        return invest;
    }

    public void setInvest(String invest) {
        this.invest = invest;
    }

    public boolean isPayOnce() {
        return payOnce;
    }

    public void setPayOnce(boolean payOnce) {
        this.payOnce = payOnce;
    }

    public long getPayOnceAmount() {
        return payOnceAmount;
    }

    public void setPayOnceAmount(long payOnceAmount) {
        this.payOnceAmount = payOnceAmount;
    }

    public boolean isPayAnnual() {
        return payAnnual;
    }

    public void setPayAnnual(boolean payAnnual) {
        this.payAnnual = payAnnual;
    }

    public long getPayAnnualAmount() {
        return payAnnualAmount;
    }

    public void setPayAnnualAmount(long payAnnualAmount) {
        this.payAnnualAmount = payAnnualAmount;
    }

    public int getPayAnnualDuration() {
        return payAnnualDuration;
    }

    public void setPayAnnualDuration(int payAnnualDuration) {
        this.payAnnualDuration = payAnnualDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is two strings, a byte flag, two strings, the typed list, a string, then flag
        // and long, flag and long, and finally the int duration. The Parcel constructor depends on
        // this exact sequence.
        dest.writeString(this.purchasedSocialInsurance);
        dest.writeString(this.purchasedCommercialInsurance);
        dest.writeByte(this.purchasedNone ? (byte) 1 : (byte) 0);
        dest.writeString(this.commercialAnnualCost);
        dest.writeString(this.commercialAnnualRatio);
        // Each element is written by RequiredInsurancesBean.writeToParcel. A null list is marked
        // so it comes back null.
        dest.writeTypedList(this.requiredInsurances);
        dest.writeString(this.invest);
        dest.writeByte(this.payOnce ? (byte) 1 : (byte) 0);
        dest.writeLong(this.payOnceAmount);
        dest.writeByte(this.payAnnual ? (byte) 1 : (byte) 0);
        dest.writeLong(this.payAnnualAmount);
        dest.writeInt(this.payAnnualDuration);
    }

    public QuestionnaireAnswerInfo() {
    }

    protected QuestionnaireAnswerInfo(Parcel in) {
        this.purchasedSocialInsurance = in.readString();
        this.purchasedCommercialInsurance = in.readString();
        // Any nonzero byte reads as true, which accepts the 1/0 written above.
        this.purchasedNone = in.readByte() != 0;
        this.commercialAnnualCost = in.readString();
        this.commercialAnnualRatio = in.readString();
        // Rebuilds the list through RequiredInsurancesBean.CREATOR, and every later field is read
        // only after the list.
        this.requiredInsurances = in.createTypedArrayList(RequiredInsurancesBean.CREATOR);
        this.invest = in.readString();
        this.payOnce = in.readByte() != 0;
        this.payOnceAmount = in.readLong();
        this.payAnnual = in.readByte() != 0;
        this.payAnnualAmount = in.readLong();
        this.payAnnualDuration = in.readInt();
    }

    public static final Parcelable.Creator<QuestionnaireAnswerInfo> CREATOR = new Parcelable.Creator<QuestionnaireAnswerInfo>() {
        @Override
        public QuestionnaireAnswerInfo createFromParcel(Parcel source) {
            return new QuestionnaireAnswerInfo(source);
        }

        @Override
        public QuestionnaireAnswerInfo[] newArray(int size) {
            return new QuestionnaireAnswerInfo[size];
        }
    };

    /**
     * One wished-for cover: an item name, an amount, a cover year and a cover year type. It has
     * the same number fields as CoverageBean but writes the item string first, so the two parcel
     * layouts cannot be swapped.
     */
    public static class RequiredInsurancesBean implements Parcelable {
        private String item;
        private long amount;
        private int coverYear;
        private int coverYearType;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public long getAmount() {
            return amount;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public int getCoverYear() {
            return coverYear;
        }

        public void setCoverYear(int coverYear) {
            this.coverYear = coverYear;
        }

        public int getCoverYearType() {
            return coverYearType;
        }

        public void setCoverYearType(int coverYearType) {
            this.coverYearType = coverYearType;
        }

        @Override
        public String toString() {
            // Gives, for example, RequiredInsurancesBean{item='x', amount=100, coverYear=20,
            // coverYearType=1}, with the item in quotes.
            return "RequiredInsurancesBean{" +
                    "item='" + item + '\'' +
                    ", amount=" + amount +
                    ", coverYear=" + coverYear +
                    ", coverYearType=" + coverYearType +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes a string, a long and then two ints. The Parcel constructor below reads the
            // same types in the same order.
            dest.writeString(this.item);
            dest.writeLong(this.amount);
            dest.writeInt(this.coverYear);
            dest.writeInt(this.coverYearType);
        }

        public RequiredInsurancesBean() {
        }

        protected RequiredInsurancesBean(Parcel in) {
            this.item = in.readString();
            this.amount = in.readLong();
            this.coverYear = in.readInt();
            this.coverYearType = in.readInt();
        }

        public static final Parcelable.Creator<RequiredInsurancesBean> CREATOR = new Parcelable.Creator<RequiredInsurancesBean>() {
            @Override
            public RequiredInsurancesBean createFromParcel(Parcel source) {
                return new RequiredInsurancesBean(source);
            }

            @Override
            public RequiredInsurancesBean[] newArray(int size) {
                return new RequiredInsurancesBean[size];
            }
        };
    }
}
