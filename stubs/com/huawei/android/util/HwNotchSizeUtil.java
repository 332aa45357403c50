package com.huawei.android.util;

/**
 * Stand-in for Huawei's HwNotchSizeUtil, which only Huawei phones hold. It answers for the phone
 * that notchSize describes: null for a phone without a notch, else {width, height} in pixels.
 */
public class HwNotchSizeUtil {

    public static int[] notchSize;

    /**
     * Answers from the static notchSize that a test sets, not from the phone; it is true exactly
     * when notchSize is not null.
     */
    public static boolean hasNotchInScreen() {
        return notchSize != null;
    }

    public static int[] getNotchSize() {
        return notchSize;
    }
}
