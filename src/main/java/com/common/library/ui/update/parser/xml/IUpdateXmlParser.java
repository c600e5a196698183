package com.common.library.ui.update.parser.xml;

import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.parser.IUpdateParser;

import java.io.InputStream;

public interface IUpdateXmlParser extends IUpdateParser {

    /**
     * parse release data from http response
     *
     * @param is the http data
     * @return the parsed update info
     */
    <T extends UpdateInfo> T parse(InputStream is) throws Exception;
}
