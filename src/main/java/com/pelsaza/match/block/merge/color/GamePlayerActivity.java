/*
 * Hosts the Unity player in a full-screen activity and gives the game native helpers for display
 * cutouts, restarting, package checks and opening store or web pages. On Android P and above,
 * onCreate lets the window draw into the cutout area. It also stores the activity and a
 * main-thread handler in static fields. Messages posted to that handler by what code 33 starts
 * screen adaptation, and what code 32 measures the cutout and reports its size and position back
 * through SDKUtility.SendMessage.
 */
package com.pelsaza.match.block.merge.color;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.sdk.GameGoods;
import com.sdk.SDKUtility;
import com.sdk.ScreenAdaptation;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class GamePlayerActivity extends UnityPlayerActivity {

    /**
     * Static handle to the running activity, assigned before super.onCreate so it is already set
     * while the Unity player initialises.
     */
    public static GamePlayerActivity instance;
    /**
     * Created in onCreate with the no-argument constructor, so it binds to the looper of the
     * thread running onCreate, the main thread, and its messages run on the UI thread.
     */
    public static MyHandler myHandler;
    private boolean isExit = false;

    private List<GameGoods> goodsList;

    private boolean isLogout = false;
    private boolean isSwitchUser = false;
    private boolean isServerCenter= false;
    private boolean isUserCenter = false;
    /**
     * Holds the last result of getNotchParamsUtil; stays false until a cutout with bounding rects
     * has been found.
     */
    boolean hasNotch = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        // A window feature has to be requested before any content view is set, so this call
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        myHandler = new MyHandler();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the window extend into the cutout region on the short screen edges
            // instead of being letterboxed below it.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            // The fullscreen flags lay the content out behind the status bar as well, so the
            // cutout area is usable on screen.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
            Log.i("Unity","AndroidP——LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
        }

        Log.e("Unity","AndroidP——LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");

    }

    public void ScreenLiuHaiAdaptation(){
        ScreenAdaptation.StartScreenAdapation(this);
    }




        /**
         * 针对刘海屏：
         * 1、是否有刘海；
         * 2、刘海的位置；
         * 3、刘海的宽高；
         */
        @TargetApi(Build.VERSION_CODES.M)
        private boolean getNotchParamsUtil() {
            // On API levels below P, or while the root insets are null, none of the branches below
            // run, and the method returns hasNotch unchanged from earlier calls.
            View decorView  = getWindow().getDecorView();

            Rect rect = new Rect();
            // Only the bottom edge of this display rectangle is used afterwards, as the reference
            // for the gap below the cutout.
            getWindowManager().getDefaultDisplay().getRectSize(rect);

            int left = rect.left;
            int top = rect.top;
            int right = rect.right;
            int bottom = rect.bottom;

            Log.d("Unity", "left = " + left + ",top = " + top + ",right = " + right + ",bottom = " + bottom);

            if(decorView != null) {
                // Root insets are only available once the decor view is attached to a window;
                // before that this is null and no cutout is reported.
                WindowInsets insets = decorView.getRootWindowInsets();
                if(insets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if(cutout != null)
                    {
                        List<Rect> rects = cutout.getBoundingRects();
                        // Both a null cutout and an empty list of bounding rects count as no
                        // notch.
                        if(rects != null && rects.size() != 0)
                        {
                            hasNotch = true;
                            //sdk>=28的可通过{@see DisplayCutout#getSafeInsetLeft()}、
                            //{@see DisplayCutout#getSafeInsetTop()}、
                            //{@see DisplayCutout#getSafeInsetRight()}和{@see DisplayCutout#getSafeInsetBottom()}
                            //分别获取刘海屏手机中安全区域距离屏幕左边、上边、右边和底部边的距离。
                            Log.i("Unity", "安全区域距离屏幕左边的距离 SafeInsetLeft:" + cutout.getSafeInsetLeft());
                            Log.i("Unity", "安全区域距离屏幕顶部的距离 SafeInsetTop:" + cutout.getSafeInsetTop());
                            Log.i("Unity", "安全区域距离屏幕右部的距离 SafeInsetRight:" + cutout.getSafeInsetRight());
                            Log.i("Unity", "安全区域距离屏幕底部的距离 SafeInsetBottom:" + cutout.getSafeInsetBottom());

                            Log.i("Unity", "刘海屏数量:" + rects.size() + "");
                            int notchHeight=0;
                            int notchWidth=0;
                            int topGap =0;
                            int bottomGap=0;
                            for (Rect notchRect : rects) {
                                Log.i("Unity", "left = " + notchRect.left + ",top = " + notchRect.top + ",right = " + notchRect.right + ",bottom = " + notchRect.bottom);
                                notchHeight = notchRect.bottom - notchRect.top;
                                notchWidth = notchRect.right - notchRect.left;
                                Log.i("Unity", "刘海屏区域：" + notchHeight + ":" + notchWidth);
                                topGap = notchRect.top;
                                // Only the last bounding rect survives the loop, so with several
                                // cutouts the values sent describe the last one. With a screen
                                // bottom of 2340 and a rect from 0 to 80, topGap is 0 and bottomGap is
                                // 2260.
                                bottomGap = bottom - notchRect.bottom;
                            }
                            //刘海位置：1靠近顶部 2上下距离相等 3靠近底部
                            int safePos=1;
                            // Equal gaps select position 2. A larger top gap selects 3, since the
                            // cutout then sits nearer the bottom. Otherwise the default 1 stays.
                            if(topGap==bottomGap){
                                safePos=2;
                            }
                            if(topGap >bottomGap){
                                safePos=3;
                            }
                            Log.i("Unity", "刘海屏位置：" + topGap + ":" + bottomGap+":"+safePos);
                            // The Unity side receives "height|width|position"; a top cutout 80
                            // high and 400 wide yields "80|400|1".
                            SDKUtility.SendMessage("ScreenAdaptation",notchHeight+"|"+notchWidth+"|"+safePos);
                        } else {
                            //不是刘海屏
                            Log.i("Unity", "不是刘海屏");
                            hasNotch = false;
                        }
                    }else{
                        //不是刘海屏
                        Log.i("Unity", "不是刘海屏");
                        hasNotch = false;
                    }
                }
            }
            return hasNotch;
        }


    private void RestartGame(int delay) {
        // Delays below 100 ms are raised to 100, so a call with 0 schedules the relaunch 100 ms
        // ahead.
        if(delay<100) delay = 100;
        Log.d("Unity", "========restart "+delay);
        Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires after the process is gone and starts the package's launch activity
        // again. That is why it is scheduled before finish and killProcess.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        this.finish();
        // Killing the process right after finish ends the Unity runtime too, so the relaunch
        // starts from a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public boolean isAvilible(Context context, String packagename) {
        final PackageManager packageManager = context.getPackageManager();
        // Collects the package names of all installed packages the PackageManager returns and
        // tests membership; a null list gives false.
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        // 判断系统是否安装了apk客户端
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                packageNames.add(pkgList.get(i).packageName);
            }
        }

        return packageNames.contains(packagename);
    }


    public class MyHandler extends Handler {

        /**
         * Binds to the calling thread's looper; onCreate uses this constructor.
         */
        public MyHandler() {
        }
        public MyHandler(Looper L) {
            super(L);
        }
        @Override
        public void handleMessage(Message msg) {//此方法在ui线程运行
            // The cutout layout mode is reapplied before each message is handled, whatever its
            // what code.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                Log.i("Unity","AndroidP——LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                {
                    Log.i("Unity","SDKUtility.SDKFUNTYPE.INIT");
                } break;

                case 33:
                {
                    // Screen adaptation itself is delegated to ScreenAdaptation with this
                    // activity.
                    ScreenLiuHaiAdaptation();
                    Log.i("Unity","SDKUtility.SDKFUNTYPE.LiuHaiScreenAdaptation");
                } break;

                case 32:
                {
                    // The notch query only runs on API level P or above, where DisplayCutout
                    // exists; on older devices nothing is sent to Unity.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    {
                        //告知unity端
                        getNotchParamsUtil();
                    }
                } break;
            }
        }
    }


    public void launchAppDetail(Context context,String appPkg, String marketPkg) {
        try {
            // An empty or null app package returns without opening anything.
            if (TextUtils.isEmpty(appPkg)) return;
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Without a store package the intent is left implicit, so any app that handles market
            // URIs may open it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DownLoadAppFromWeb(String pUrl)
    {
        // The URL is parsed as given and handed to whichever app handles ACTION_VIEW for it.
        Uri uri=Uri.parse(pUrl);
        Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
    }

}
