package com.common.library.ui.update.parser;

import com.common.library.ui.update.model.UpdateInfo;

/**
 * 描述     檢測更新信息解析器（JSON/XML）
 *
 */
public interface IUpdateParser {

    /**
     * parse release data from http response
     *
     * @param data the http data
     * @return the parsed update info
     */
    <T extends UpdateInfo>  T parse(byte[] data) throws Exception;
}
