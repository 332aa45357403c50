package android.util;

/**
 * Stand-in for vivo's FtFeature, which only vivo phones hold. It answers for the phone whose
 * feature bits are in features (0x20: a notch, 0x08: rounded corners).
 */
public class FtFeature {

    public static int features;

    /**
     * Answers from the static features bits that a test sets, not from the phone, as vivo's
     * FtFeature does.
     */
    public static boolean isFeatureSupport(int mask) {
        return (features & mask) != 0;
    }
}
