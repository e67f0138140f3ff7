package com.gd.platform.util;

/**
 * The platform's helpers for third-party account types.
 */
public class GDUtil {

    /** The site code of a third-party type: 0 fb, 1 line, 2 google, 3 twitter, 4 apple. */
    public static String getSiteCode(int thirdType) {
        switch (thirdType) {
            case 0:
                return "fb";
            case 1:
                return "line";
            case 2:
                return "google";
            case 3:
                return "twitter";
            case 4:
                return "apple";
            default:
                return "";
        }
    }
}
