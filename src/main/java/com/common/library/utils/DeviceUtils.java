/*
 * Reads device identifiers and build names. The identifier getters return an empty string instead
 * of null when a value cannot be read, so callers can concatenate or compare without null checks.
 */
package com.common.library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        // ANDROID_ID is read from the secure settings; a null context, i.e. AppContext not yet
        // initialised, yields "".
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        // getDeviceId throws SecurityException without the phone-state permission, and the catch
        // turns that, or a missing context, into "".
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi interface's hardware address as "aa:bb:..", or "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is used; if there is none the loop ends and "" is
                // returned.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) continue;
                byte[] mac = ni.getHardwareAddress();
                // A null hardware address ends the search with "" instead of moving on to other
                // interfaces.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lower-case hex digits with colons between them, e.g. bytes
                // 0x0A, 0xFF give "0a:ff".
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
