/*
 * Shared identifiers for the update flow: intent action strings in UpdateAction and integer
 * request codes in ResultCode, all implicitly public static final as interface fields.
 */
package com.app.base.ui.a;

public class UpdateConstants {
    public interface UpdateAction {
        // 检测到有新版本
        String ACTION_UPDATE_AVAILABLE = "action.update.available";
        String ACTION_UPDATE_DOWNLOADING = "action.update.downloading";
        String ACTION_DELETE_NOTIFICATION = "action.delete.notification";
    }

    public interface ResultCode {
        int UPDATE_REQUEST_CODE = 10000;
        int UPDATE_INSTALL_CODE = 10001;
        int NOTIFICATION_REQUEST_CODE = 20001;
        int NOTIFICATION_DELETE_CODE = 20002;
    }
}
