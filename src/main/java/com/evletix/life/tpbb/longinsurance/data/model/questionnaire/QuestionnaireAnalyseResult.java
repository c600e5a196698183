/*
 * Carries the outcome of a questionnaire analysis: a product id, code and name, plus a list of
 * coverage limits, each with an amount, a cover year and a cover year type. Both the outer class
 * and the nested CoverageBean are Parcelables. The outer class writes its list with writeTypedList
 * and rebuilds it through CoverageBean.CREATOR, so the two classes' field orders must each stay
 * matched.
 */
package com.evletix.life.tpbb.longinsurance.data.model.questionnaire;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionnaireAnalyseResult implements Parcelable {

    /**
     * Starts at -1 until a setter runs, and a parcel round trip carries the -1 unchanged. The
     * Parcel constructor overwrites it with the value it reads.
     */
    private long productId = -1;
    private String code;
    private String name;

    /**
     * May be null. The parcel keeps null and empty apart, so a null list comes back null and an
     * empty one comes back empty.
     */
    private ArrayList<CoverageBean> coverageLimits;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<CoverageBean> getCoverageLimits() {
        return coverageLimits;
    }

    public void setCoverageLimits(ArrayList<CoverageBean> coverageLimits) {
        this.coverageLimits = coverageLimits;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is long id, code, name, then the typed list. The Parcel constructor reads
        // these in the same sequence.
        dest.writeLong(this.productId);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeTypedList(this.coverageLimits);
    }

    public QuestionnaireAnalyseResult() {
    }

    protected QuestionnaireAnalyseResult(Parcel in) {
        this.productId = in.readLong();
        this.code = in.readString();
        this.name = in.readString();
        // Each element is rebuilt by CoverageBean.CREATOR, so CoverageBean's own write order and
        // read order must agree.
        this.coverageLimits = in.createTypedArrayList(CoverageBean.CREATOR);
    }

    public static final Creator<QuestionnaireAnalyseResult> CREATOR = new Creator<QuestionnaireAnalyseResult>() {
        @Override
        public QuestionnaireAnalyseResult createFromParcel(Parcel source) {
            return new QuestionnaireAnalyseResult(source);
        }

        @Override
        public QuestionnaireAnalyseResult[] newArray(int size) {
            return new QuestionnaireAnalyseResult[size];
        }
    };

    /**
     * One coverage limit with an amount, a cover year and a cover year type. Its toString gives,
     * for example, CoverageBean{amount=100, coverYear=20, coverYearType=1}.
     */
    public static class CoverageBean implements Parcelable {
        private long amount;
        private int coverYear;
        private int coverYearType;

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
            return "CoverageBean{" +
                    "amount=" + amount +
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
            // Writes a long and then two ints. The Parcel constructor below must read the same
            // types in this order, or the amount and years get mixed up.
            dest.writeLong(this.amount);
            dest.writeInt(this.coverYear);
            dest.writeInt(this.coverYearType);
        }

        public CoverageBean() {
        }

        protected CoverageBean(Parcel in) {
            this.amount = in.readLong();
            this.coverYear = in.readInt();
            this.coverYearType = in.readInt();
        }

        public static final Parcelable.Creator<CoverageBean> CREATOR = new Parcelable.Creator<CoverageBean>() {
            @Override
            public CoverageBean createFromParcel(Parcel source) {
                return new CoverageBean(source);
            }

            @Override
            public CoverageBean[] newArray(int size) {
                return new CoverageBean[size];
            }
        };
    }
}
