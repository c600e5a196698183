/*
 * Groups shared constants for the camera module: capture mode and result codes, upload action
 * strings, and an image directory path.
 */
package com.app.base.camera;

import com.common.library.utils.AppContext;
import com.common.library.utils.cache.CacheDirs;

public interface CameraConstants {
    interface CaptureMode {
        int MODE_FIRST = 1;
        int MODE_SECOND = 2;
        int MODE_THIRD = 3;
    }

    interface ResultCode {
        int CODE_ONE = 0x01;
        int CODE_TWO = 0x02;
    }

    interface UploadKeys {
        String RESULT_ACTION = "upload_result";
        String COMPLETE_ACTION = "upload_complete";
        String CHANGED_ACTION = "upload_changed";
    }

    interface StoragePaths {
        /**
         * Evaluated once, when StoragePaths is first initialized, from the cache root of the
         * app-wide context.
         */
        String IMAGES_DIR = CacheDirs.getInstance(AppContext.getContext()).rootDir + "/.images";
    }
}
