/*
 * Constants for liveness capture: where captured photos are stored and default action settings.
 */
package com.sdk.living.liveness;

import com.common.library.utils.AppContext;
import com.common.library.utils.cache.CacheDirs;

/**
 * @description Liveness detection config
 */
public interface LivenessConfig {

    interface PathConfig {
        /**
         * Built once from the cached images folder, with a trailing slash so a file name can be
         * appended directly.
         */
        String imageDirectory = CacheDirs.getInstance(AppContext.getContext()).imagesDir + "/.images/living/";
    }

    interface ActionConfig {

        /**
         * 检测精度
         */
        int degree = 3;

        /**
         * 时间控制参数
         */
        int timeController = 10;

        int maxRetryCount = 4;

        int faceCount = 3;
    }
}
