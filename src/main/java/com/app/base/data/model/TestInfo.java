package com.app.base.data.model;

/**
 * An account of the test login list.
 */
public class TestInfo {
    private String realName, unionid;

    public String getRealName() { return realName; }
    public String getUnionid() { return unionid; }
}
