/*
 * Starts GamePlayerActivity under Robolectric and checks what it does when the game calls into
 * com.sdk.API: the window set up at launch, the notch report sent to SDKMgr, vibration, restart,
 * the package check and the intents it starts. GameStartExample and ScreenAdaptationTest reuse
 * launch and gameMessages. Messages are read back from the log, so each check idles the main
 * looper before reading it. Where the exact list matters, the log is cleared before the launch.
 */
package com.pelsaza.match.block.merge.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import com.sdk.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GamePlayerActivityTest {

    /** Starts the activity as Android does, from the package's launcher intent. */
    static GamePlayerActivity launch() {
        // The launcher intent gives the activity the intent Android would give it; setup() takes
        // it through create, start and resume, so the window attributes exist before a test reads
        // them.
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(GamePlayerActivity.class, launcher).setup().get();
    }

    /** What reached the game through the UnityPlayer stand-in, once the handler has run. */
    static List<String> gameMessages() {
        // Work posted to the handler runs only when the main looper is idled, so without this the
        // log could still lack the messages.
        ShadowLooper.idleMainLooper();
        // Each entry has the form "object.method: message", as UnitySendMessage logs it, and the
        // tests compare these whole strings.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> notchReport(String cutout) {
        // Clearing first keeps messages from an earlier launch in the same test out of the result.
        ShadowLog.clear();
        // A null cutout leaves the display as Robolectric gives it, which is the screen with no
        // notch; the cutout must be installed before launch so the window sees it.
        if (cutout != null) {
            NotchedDisplay.install(cutout);
        }
        launch();
        API.ScreenLiuHaiAdaptation();
        return gameMessages();
    }

    @Test
    public void launchSetsInstanceHandlerAndFullscreenCutoutMode() {
        GamePlayerActivity activity = launch();
        assertSame(activity, GamePlayerActivity.instance);
        assertNotNull(GamePlayerActivity.myHandler);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // The activity is expected to lay its content into the short-edge cutout area and to run
        // with the fullscreen flag set.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void initSdkReachesTheHandler() {
        launch();
        API.InitSDK();
        ShadowLooper.idleMainLooper();
        // Passes only if the handler logs exactly this text under the tag "Unity", so the call
        // must have gone through the handler, not just into API.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(l -> l.msg.equals("SDKUtility.SDKFUNTYPE.INIT")));
    }

    @Test
    public void notchAtTheTopIsReportedAsHeightWidthPosition() {
        // Notch 60,0,260,80 gives height 80-0=80, width 260-60=200 and position 1 because it
        // touches the top, so the message is height|width|position.
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 80|200|1"), notchReport("60,0,260,80"));
    }

    @Test
    public void notchPositionFollowsTheGapsAboveAndBelowIt() {
        // The screen is 470 pixels high.
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 80|200|3"), notchReport("60,390,260,470"));
        // At the bottom, the gap above is 390 and the gap below is 470-470=0, giving 3; at
        // 195..275 both gaps are 195, since 470-275=195, giving 2.
        assertEquals(List.of("SDKMgr.ScreenAdaptation: 80|200|2"), notchReport("60,195,260,275"));
    }

    @Test
    public void noNotchSendsNothing() {
        // With no cutout the game gets no ScreenAdaptation message at all, not an empty or zero
        // one.
        assertEquals(List.of(), notchReport(null));
    }

    @Test
    public void vibrateIsFiveMilliseconds() {
        GamePlayerActivity activity = launch();
        API.Vibrate();
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals(5, vibrator.getMilliseconds());
    }

    @Test
    public void restartSetsAnAlarmForTheLauncherAndEnds() {
        GamePlayerActivity activity = launch();
        long before = System.currentTimeMillis();
        // RestartGame is reached by reflection with a delay of 50.
        ReflectionHelpers.callInstanceMethod(activity, "RestartGame", ClassParameter.from(int.class, 50));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Only a lower bound is checked: with 50 passed, the alarm must fire at least 100 ms after
        // the call.
        assertTrue(alarm.getTriggerAtMs() >= before + 100);
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GamePlayerActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The restart is expected both to finish the activity and to kill the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void isAvilibleTellsInstalledPackages() {
        GamePlayerActivity activity = launch();
        // The app's own package is always installed under Robolectric, and the made-up name never
        // is, so the two answers must differ.
        assertTrue(activity.isAvilible(activity, activity.getPackageName()));
        assertFalse(activity.isAvilible(activity, "com.example.absent"));
    }

    @Test
    public void launchAppDetailOpensTheMarketPage() {
        GamePlayerActivity activity = launch();
        activity.launchAppDetail(activity, "com.example.game", "com.android.vending");
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the call just before it.
        Intent inMarket = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, inMarket.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.game"), inMarket.getData());
        assertEquals("com.android.vending", inMarket.getPackage());

        activity.launchAppDetail(activity, "com.example.game", "");
        // An empty market name still opens the market page, but with no package set on the intent.
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());

        activity.launchAppDetail(activity, "", "com.android.vending");
        // An empty app package starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadFromWebOpensTheLink() {
        GamePlayerActivity activity = launch();
        ReflectionHelpers.callInstanceMethod(activity, "DownLoadAppFromWeb",
                ClassParameter.from(String.class, "https://example.com/game.apk"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/game.apk"), opened.getData());
    }
}
