/*
 * Plays the game's side of a session against GamePlayerActivity and prints each result instead of
 * asserting it. It uses GamePlayerActivityTest.launch and gameMessages, so launch and message
 * reading work as in the tests. Every input comes from a system property with a default, and an
 * optional notch is installed before the launch. The calls then run in a fixed order: SDK init and
 * notch report, vibration, package check, market page, web link, and restart last, because the
 * restart finishes the activity.
 */
package com.pelsaza.match.block.merge.color;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.sdk.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * The start: does Unity's part. It starts GamePlayerActivity from the launcher intent, makes the
 * game's calls and prints what comes back. Run it with
 * mvn -q test -Dtest=GameStartExample [-Dcutout=l,t,r,b] [-Dpackage=..] [-Dmarket=..] [-Durl=..] [-Ddelay=ms]
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {

    @Test
    public void start() {
        String cutout = System.getProperty("cutout", "");
        String pkg = System.getProperty("package", "com.pelsaza.match.block.merge.color");
        String market = System.getProperty("market", "com.android.vending");
        String url = System.getProperty("url", "https://example.com/");
        // A delay that is not a whole number makes parseInt throw before anything starts.
        int delay = Integer.parseInt(System.getProperty("delay", "100"));

        // An empty cutout, the default, means no notch is installed, as with null in the tests.
        if (!cutout.isEmpty()) {
            NotchedDisplay.install(cutout);
        }
        GamePlayerActivity activity = GamePlayerActivityTest.launch();
        System.out.println("started " + activity.getComponentName().getClassName()
                + (cutout.isEmpty() ? " on a screen with no notch" : " on a screen with the notch " + cutout));

        API.InitSDK();
        API.ScreenLiuHaiAdaptation();
        // Only messages sent through UnitySendMessage are listed, so the INIT line that InitSDK
        // leads to, which is logged under "Unity", does not appear here.
        List<String> messages = GamePlayerActivityTest.gameMessages();
        System.out.println(messages.isEmpty() ? "game received nothing" : "game received " + String.join(", ", messages));
        API.Vibrate();
        System.out.println("vibrated for " + shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms");
        System.out.println("isAvilible(" + pkg + ") = " + activity.isAvilible(activity, pkg));

        activity.launchAppDetail(activity, pkg, market);
        printStarted(activity);
        ReflectionHelpers.callInstanceMethod(activity, "DownLoadAppFromWeb", ClassParameter.from(String.class, url));
        printStarted(activity);

        long now = System.currentTimeMillis();
        ReflectionHelpers.callInstanceMethod(activity, "RestartGame", ClassParameter.from(int.class, delay));
        ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The printed gap is measured from a time taken just before the call, so it is only about
        // the delay that RestartGame applied.
        System.out.println("alarm set to relaunch " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                + " in about " + (alarm.triggerAtTime - now) + " ms");
        System.out.println("activity finishing: " + activity.isFinishing());
    }

    private static void printStarted(GamePlayerActivity activity) {
        // Each call takes the next started intent off the list, so it prints what the call just
        // before it started, or "started no activity" when that call started none, as with an
        // empty package.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println(started == null ? "started no activity" : "started activity " + started.getAction()
                + " " + started.getData() + (started.getPackage() != null ? " in " + started.getPackage() : ""));
    }
}
