/*
 * Immutable holder for one parsed ID number: region name, birth time in epoch milliseconds, age in
 * whole years, and a gender flag.
 */
package com.common.library.utils.idcard;

/**
 * 包含解析结果信息
 */
public class IdCardInfo {
    private final String province;
    private final long birthTime;
    private final int age;
    private final int gender;

    public IdCardInfo(String province, long birthTime, int age, int gender) {
        this.province = province;
        this.birthTime = birthTime;
        this.age = age;
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public long getBirthTime() {
        return birthTime;
    }

    public int getAge() {
        return age;
    }

    /**
     * @return 1 for 男性, 0 for 女性
     */
    public int getGender() {
        return gender;
    }

    /**
     * For values built by IdCardUtils, the flag is always 0 or 1, so exactly one of isMale and
     * isFemale is true.
     */
    public boolean isMale() {
        return getGender() == 1;
    }
    
    public boolean isFemale() {
        return getGender() == 0;
    }
}
