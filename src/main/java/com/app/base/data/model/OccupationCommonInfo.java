/*
 * Describes a commonly used occupation by its code, three level names and a description, and
 * renders itself as styled text for a dialog list through TextProvider. getText builds a colored
 * title from the third-level name, followed by a suffix holding the first two level names and the
 * code; desc is not part of that text. The data is parcelled as five strings in one fixed order
 * shared by writeToParcel and the Parcel constructor.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.app.base.R;
import com.app.base.data.enums.OccupationCommon;
import com.app.base.ui.dialog.dialoglist.TextProvider;
import com.common.library.utils.SpanUtils;
import com.common.library.utils.AppContext;

/**
 * 常用职业类别
 */

public class OccupationCommonInfo implements Parcelable ,TextProvider {
    /**
     * 职业历史记录的code
     */
    private String occupationCode;
    /**
     * 职业类别1 大类
     */
    private String level1Name;
    /**
     * 职业类别2中级
     */
    private String level2Name;
    /**
     * 职业类别3职业名称
     */
    private String level3Name;
    /**
     * 描述
     */
    private String desc;

    public String getOccupationCode() {
        return occupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public String getLevel1Name() {
        return level1Name;
    }

    public void setLevel1Name(String level1Name) {
        this.level1Name = level1Name;
    }

    public String getLevel2Name() {
        return level2Name;
    }

    public void setLevel2Name(String level2Name) {
        this.level2Name = level2Name;
    }

    public String getLevel3Name() {
        return level3Name;
    }

    public void setLevel3Name(String level3Name) {
        this.level3Name = level3Name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(occupationCode);
        dest.writeString(level1Name);
        dest.writeString(level2Name);
        dest.writeString(level3Name);
        dest.writeString(desc);
    }

    public OccupationCommonInfo() {
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them.
     */
    protected OccupationCommonInfo(Parcel in) {
        occupationCode = in.readString();
        level1Name = in.readString();
        level2Name = in.readString();
        level3Name = in.readString();
        desc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OccupationCommonInfo> CREATOR = new Creator<OccupationCommonInfo>() {
        @Override
        public OccupationCommonInfo createFromParcel(Parcel in) {
            return new OccupationCommonInfo(in);
        }

        @Override
        public OccupationCommonInfo[] newArray(int size) {
            return new OccupationCommonInfo[size];
        }
    };

    @Override
    public CharSequence getText() {
        // Looks up the main text color from the application context each time the text is built.
        int color = ContextCompat.getColor(AppContext.getContext(), R.color.default_text_main);
        String title = getLevel3Name();
        StringBuilder sb = new StringBuilder();
        // For the student occupation code, the title becomes 学生 and a qualifier is placed before
        // the usual suffix.
        if (TextUtils.equals(getOccupationCode(), OccupationCommon.Student.getCode())) {
            title = "学生";
            sb.append("(军警校除外)");

        }
        // For example, level1 A, level2 B and code X give the suffix " (A-B,X)". For the student
        // code, the whole suffix becomes "(军警校除外) (A-B,X)".
        sb.append(" (").append(getLevel1Name()).append("-").append(getLevel2Name()).append(",").append(getOccupationCode()).append(")");
        // The color call is chained after the title and the font-size call after the suffix, so
        // the title carries the main color and the suffix is set to size 14.
        return new SpanUtils().append(title).setForegroundColor(color).append(sb).setFontSize(14, true).create();
    }
}
