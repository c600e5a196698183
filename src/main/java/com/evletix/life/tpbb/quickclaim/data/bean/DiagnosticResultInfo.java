/*
 * Holds an accident id and name as a Parcelable value whose identity is the id alone. Equality and
 * hashing both look only at accidentId, so two entries with the same id but different names count
 * as one in sets, maps and list lookups.
 */
package com.evletix.life.tpbb.quickclaim.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DiagnosticResultInfo implements Parcelable {
    private String accidentId;
    private String accidentName;

    public String getAccidentId() {
        return accidentId;
    }

    public void setAccidentId(String accidentId) {
        this.accidentId = accidentId;
    }

    public String getAccidentName() {
        return accidentName;
    }

    public void setAccidentName(String accidentName) {
        this.accidentName = accidentName;
    }

    @Override
    public boolean equals(Object obj) {
        // TextUtils.equals treats two null ids as equal, so two objects with no id compare equal;
        // hashCode returns 0 for both, which keeps the pair consistent.
        if (obj != null && obj instanceof DiagnosticResultInfo) {
            return TextUtils.equals(getAccidentId(), ((DiagnosticResultInfo) obj).getAccidentId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must stay in step with equals: it hashes only the id, never the name.
        return accidentId == null ? 0 : accidentId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id then name, and the Parcel constructor reads them in that order, so any new
        // field has to go at the same position in both.
        dest.writeString(this.accidentId);
        dest.writeString(this.accidentName);
    }

    public DiagnosticResultInfo() {
    }

    protected DiagnosticResultInfo(Parcel in) {
        this.accidentId = in.readString();
        this.accidentName = in.readString();
    }

    public static final Creator<DiagnosticResultInfo> CREATOR = new Creator<DiagnosticResultInfo>() {
        @Override
        public DiagnosticResultInfo createFromParcel(Parcel source) {
            return new DiagnosticResultInfo(source);
        }

        @Override
        public DiagnosticResultInfo[] newArray(int size) {
            return new DiagnosticResultInfo[size];
        }
    };
}
