/*
 * Turns a UTF-8 JSON update response into an UpdateInfo. The fields are read from a nested "data"
 * object when the root has one, and from the root otherwise. Each known key is copied only when it
 * is present, so absent keys keep UpdateInfo's defaults. When UpdateConfig.isDebug is set, the
 * JSON is logged. Any failure, such as null input, malformed JSON or a value of the wrong type,
 * makes parse return null instead of throwing.
 */
package com.common.library.ui.update.parser.json;

import android.util.Log;

import com.common.library.ui.update.UpdateConfig;
import com.common.library.ui.update.model.UpdateInfo;
import com.common.library.ui.update.parser.IUpdateParser;

import org.json.JSONObject;

/**
 * 描述     json解析器
 *
 */
public class JsonParser implements IUpdateParser {

    /**
     * The cast to T is unchecked, and the object built is always a plain UpdateInfo.
     */
    @Override
    public <T extends UpdateInfo> T parse(byte[] data) {
        UpdateInfo info = null;
        try {
            String json = new String(data, "UTF-8");
            JSONObject response = new JSONObject(json);
            if (UpdateConfig.isDebug) {
                Log.e("JsonParser", "update json : " + response.toString());
            }
            // the update fields may be wrapped in a "data" object or sit at the root
            JSONObject object = response.has("data") ? response.getJSONObject("data") : response;
            if (object != null) {
                info = new UpdateInfo();
                if (object.has("updateType")) {
                    // org.json's getInt accepts a number or a numeric string such as "3". Any
                    // other value throws, which abandons the whole parse and returns null.
                    info.setUpdateType(object.getInt("updateType"));
                }

                if (object.has("versionCode")) {
                    info.setVersionCode(object.getInt("versionCode"));
                }

                if (object.has("versionName")) {
                    info.setVersionName(object.getString("versionName"));
                }

                if (object.has("packageName")) {
                    info.setPackageName(object.getString("packageName"));
                }

                if (object.has("url")) {
                    info.setUrl(object.getString("url"));
                }

                if (object.has("updateContent")) {
                    info.setUpdateContent(object.getString("updateContent"));
                }
                if (object.has("channel")) {
                    info.setChannel(object.getString("channel"));
                }
                if (object.has("md5")) {
                    info.setMd5(object.getString("md5"));
                }
                if (object.has("size")) {
                    // getLong follows the same rules as getInt, so a non-numeric "size" also
                    // discards every field already read.
                    info.setSize(object.getLong("size"));
                }
            }
        } catch (Exception e) {
            if (UpdateConfig.isDebug) Log.e("JsonParser", "parse error : " + e.getMessage());
            // Callers get null both for unparsable input and for a null byte array, because new
            // String(null, ...) throws inside the try.
            return null;
        }
        return (T) info;
    }

}
