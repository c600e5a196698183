/*
 * Implements both XML parser entry points, byte array and stream, and each returns null without
 * reading its input.
 */
package com.common.library.ui.update.parser.xml.pull;

import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.parser.xml.IUpdateXmlParser;

import java.io.InputStream;

public class XmlPullParser implements IUpdateXmlParser {

    @Override
    public <T extends UpdateInfo> T parse(InputStream is) throws Exception {
        return null;
    }

    @Override
    public <T extends UpdateInfo> T parse(byte[] data) throws Exception {
        return null;
    }
}
