/*
 * Checks the notch report on phones below Android 9 for each maker: Huawei, OPPO, vivo, Xiaomi,
 * other makers, and Samsung. Each test first launches the game, then sets the maker and SDK_INT
 * 27, and sets that maker's notch data through the stub classes, system properties or resources.
 * It then reads what reached SDKMgr through gameMessages.
 */
package com.pelsaza.match.block.merge.color;

import static com.pelsaza.match.block.merge.color.GamePlayerActivityTest.gameMessages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Build;
import android.util.FtFeature;

import com.huawei.android.util.HwNotchSizeUtil;
import com.sdk.API;
import com.sdk.ScreenAdaptation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The notch report below Android 9, where each maker's own interface is asked. */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdaptationTest {

    private GamePlayerActivity activity;

    /** Starts the game on the given maker's phone, then puts the system below Android 9. */
    private void onPhoneOf(String maker) {
        // The launch comes first, so it runs on Robolectric's own build; only the report made
        // later sees the old release and the chosen maker.
        activity = GamePlayerActivityTest.launch();
        ShadowBuild.setManufacturer(maker);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        // Clearing here drops messages from the launch, so a report's list holds only its own
        // messages.
        ShadowLog.clear();
    }

    private static List<String> report() {
        API.ScreenLiuHaiAdaptation();
        return gameMessages();
    }

    @Test
    public void huaweiSendsItsNotchSize() {
        onPhoneOf("HUAWEI");
        // The notch size is expected back as the two array entries in order, width|height.
        HwNotchSizeUtil.notchSize = new int[] {100, 50};
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 100|50"), report());
        ShadowLog.clear();
        HwNotchSizeUtil.notchSize = null;
        // A null size means hasNotchInScreen is false, so no message is sent.
        assertEquals(List.of(), report());
    }

    @Test
    public void oppoSendsTheSizeOfItsHeteromorphismProperty() {
        onPhoneOf("OPPO");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // Both the feature flag and the property are set; the test expects 124|80, the pair after
        // the colon.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "0,0:124,80");
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 124|80"), report());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void vivoWithTheNotchBitSendsItsFixedSizeInPixels() {
        onPhoneOf("vivo");
        // 0x20 is the notch bit, so isFeatureSupport reports a notch.
        FtFeature.features = 0x20;
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 200|54"), report());
    }

    @Test
    public void xiaomiAndUnlistedMakersReportOnlyWhenMiuiNotchIsOne() {
        onPhoneOf("Xiaomi");
        ShadowSystemProperties.override("ro.miui.notch", "0");
        assertEquals(List.of(), report());
        // The same report sends nothing for "0" and sends 0|0 for "1", so only the property value
        // differs between the two checks.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 0|0"), report());

        ShadowLog.clear();
        // The "1" override is still in force, so a maker outside the list gets the same 0|0.
        ShadowBuild.setManufacturer("Google");
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 0|0"), report());
    }

    @Test
    public void samsungWithACutoutConfigSendsTheStatusBarHeight() {
        onPhoneOf("samsung");
        Resources real = activity.getResources();
        int cutoutId = real.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        // Only the cutout string is replaced, so every other resource lookup still gives the real
        // value.
        Resources phone = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == cutoutId ? "M 0,0 L 0,80 L 100,80 Z" : super.getString(id);
            }
        };
        // The wrapper changes only getResources and forwards every other call to the activity.
        Context samsung = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return phone;
            }
        };
        // The expected height comes from the real resources, so the check does not depend on one
        // fixed number.
        int statusBar = real.getDimensionPixelSize(real.getIdentifier("status_bar_height", "dimen", "android"));
        // This is called directly with the wrapped context, so the lookup finds the cutout string.
        ScreenAdaptation.StartScreenAdapation(samsung);
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 0|" + statusBar), gameMessages());
    }
}
