/*
 * Guesses which vendor ROM the device runs and builds a version string for it. Property checks
 * read build.prop from the system root directory on every call, while brand checks match the Build
 * fields BRAND and FINGERPRINT, and Flyme is detected through Build.USER or reflection.
 * getRomVersion tries MIUI, Vivo, Smartisan and YunOS in that order and otherwise falls back to a
 * summary of generic build properties. The detection methods catch exceptions and answer false
 * rather than throwing.
 */
package com.common.library.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class RomUtils {
    /**
     * Only static members; the class is not meant to be instantiated.
     */
    private RomUtils() {}

    /**
     * Keys looked up in build.prop; a key counts as present when it has any value, even an empty
     * one.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String MIUI_STORAGE = "ro.miui.internal.storage";
    private static final String VIVO_VERSION = "ro.vivo.product.version";
    private static final String SMARTISAN_VERSION = "ro.smartisan.version";
    private static final String YUNOS_VERSION = "ro.yunos.version";
    private static final String YUNOS_BUILD_VERSION = "ro.yunos.build.version";
    private static final String BUILD_PROP_FILE = "build.prop";
    private static final String DISPLAY_ID = "ro.build.display.id";
    private static final String VERSION_INCREMENTAL = "ro.build.version.incremental";
    private static final String PRODUCT_VERSION = "ro.product.version";

    public static boolean isMiui() {
        try {
            // If the file cannot be read, loadBuildProp yields null, the getProperty call then
            // throws, and the catch turns that into false.
            final Properties properties = loadBuildProp();
            if (properties.getProperty(MIUI_VERSION_CODE, null) != null
                    || properties.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || properties.getProperty(MIUI_STORAGE, null) != null) {
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isYunos() {
        try {
            final Properties properties = loadBuildProp();
            if (properties.getProperty(YUNOS_VERSION, null) != null
                    || properties.getProperty(YUNOS_BUILD_VERSION, null) != null) {
                return true;
            } else {
                return false;
            }
        } catch (final Exception e) {
            return false;
        }

    }

    public static boolean isFlyme() {
        try {
            // getMethod throws NoSuchMethodException when Build has no public hasSmartBar method,
            // so it never yields null here; that exception reaches the catch and gives false
            // unless USER already matched.
            return Build.USER.toLowerCase().contains("flyme") || Build.class.getMethod("hasSmartBar") != null;
        } catch (final Exception e) {
            return false;
        }
    }

    public static boolean isHtc() {

        return isBrand("htc");
    }

    public static boolean isVivo() {

        return isBrand("vivo");
    }

    public static boolean isSmartisan() {

        return isBrand("smartisan");
    }

    public static boolean isLenovo() {
        return isBrand("lenovo");
    }

    private static boolean isBrand(final String brand) {
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        try {
            final String brand2 = brand.toLowerCase();
            // Case-insensitive substring match on either field, so a device whose fingerprint
            // alone names the brand still counts.
            return Build.BRAND.toLowerCase().contains(brand2)
                    || Build.FINGERPRINT.toLowerCase().contains(brand2);
        } catch (final Exception e) {
            return false;
        }
    }

    public static String getRomVersion() {
        String versionName;
        // A device matching several checks takes the first branch. MIUI and YunOS always return
        // their composed string, while Vivo and Smartisan fall through to getBuildInfo when their
        // property is missing or empty.
        if (isMiui()) {
            // A version name of V12 and an incremental of X give "miui-V12-X".
            versionName = "miui-" + getMiuiVersionName() + "-" + getProperty(VERSION_INCREMENTAL);
            return versionName;
        } else if (isVivo()) {
            versionName = getProperty(VIVO_VERSION);
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } else if (isSmartisan()) {
            versionName = getProperty(SMARTISAN_VERSION);
            if (!TextUtils.isEmpty(versionName)) {
                return versionName;
            }
        } else if (isYunos()) {
            versionName = "YunOS " + getProperty(YUNOS_BUILD_VERSION);
            return versionName;
        }
        return getBuildInfo();
    }

    public static String getMiuiVersionName() {
        return getProperty(KEY_MIUI_VERSION_NAME);
    }

    public static String getDisplayId() {
        return getProperty(DISPLAY_ID);
    }

    public static String getProductVersion() {
        return getProperty(PRODUCT_VERSION);
    }

    public static String getVersionIncremental() {
        return getProperty(VERSION_INCREMENTAL);
    }

    private static String getBuildInfo() {
        String device = getDisplayId();
        String productVersion = getProductVersion();
        String versionIncremental = getVersionIncremental();

        StringBuilder sb = new StringBuilder();
        // Only present values are appended and the later ones start with "; ", so display id A
        // with incremental C gives "DisplayId:A; VersionIncremental:C", and nothing present gives
        // an empty string.
        if (!TextUtils.isEmpty(device)) {
            sb.append("DisplayId:");
            sb.append(device);
        }

        if (!TextUtils.isEmpty(productVersion)) {
            sb.append("; ProductVersion:");
            sb.append(productVersion);
        }

        if (!TextUtils.isEmpty(versionIncremental)) {
            sb.append("; VersionIncremental:");
            sb.append(versionIncremental);
        }
        return sb.toString();
    }

    private static String getProperty(final String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String property = null;
        try {
            // Each call reloads and parses the whole file; nothing is cached, so getRomVersion
            // reads it several times.
            final Properties prop = loadBuildProp();
            property = prop.getProperty(name, null);
        } catch (final Exception ignore) {
        }
        return property;
    }

    private static Properties loadBuildProp() {
        final Properties properties = new Properties();
        FileInputStream fis = null;
        try {
            // Environment.getRootDirectory is the system partition root, so this opens the
            // build.prop stored there.
            final File file = new File(Environment.getRootDirectory(), BUILD_PROP_FILE);
            fis = new FileInputStream(file);
            properties.load(fis);
        } catch (final Exception e) {
            // null tells callers the load failed; the finally block still closes the stream if it
            // was opened.
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }
}
