/*
 * Holds the developer code as a mutable static string. OCRHelper sends it as the "devcode" extra
 * and passes it to the bank lookups.
 */
package com.kernal;

public class Devcode {
    public static String devcode = "YOUR_DEVCODE";
}
