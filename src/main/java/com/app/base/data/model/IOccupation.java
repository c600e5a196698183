package com.app.base.data.model;

/**
 * Implemented by types that expose an occupation code and its name.
 */
public interface IOccupation {

    /**
     * 获取职业代码
     *
     * @return 职业代码
     */
    String getOccupationCode();


    /**
     * 获取职业名称
     *
     * @return 职业名称
     */
    String getOccupationName();

}
