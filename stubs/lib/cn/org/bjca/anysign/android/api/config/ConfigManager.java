// Stand-in for the BJCA AnySign SDK's screen config: pixel to dp/pt.
package cn.org.bjca.anysign.android.api.config;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ConfigManager {
    private final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

    public int pixelToDp(int px) {
        return Math.round(px / dm.density);
    }

    public int pixelToPt(int px) {
        return Math.round(px * 72f / dm.xdpi);
    }
}
