/*
 * Measures the screen notch and reports it to the Unity object "SDKMgr" through UnitySendMessage
 * as a "width|height" string in pixels. StartScreenAdapation reads Build.MANUFACTURER and matches
 * it to a vendor type. On API 28 and above it hands the work to the activity handler. On older
 * versions it runs a vendor probe that detects a notch through reflection, system properties, a
 * settings key or system resources, and each probe returns false or zero sizes if the lookup
 * fails. Nothing is sent when no notch is found, and an unmatched vendor falls through to the
 * Xiaomi probe.
 */
package com.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.pelsaza.match.block.merge.color.GamePlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenAdaptation {
    //定义手机类型
    public enum AndroidPhoneType{
        NONE,
        HuaWei,
        XiaoMi,
        OPPO,
        VIVO,
        SAMSUNG;
    }

    private static String LogTag = "ScreenAdapation";

    public static void StartScreenAdapation(Context context)
    {
        Log.i(LogTag,"curContext:" + context);
        String phoneManufacturer =GetManufacturer();
        Log.i(LogTag,"phoneModel:" + phoneManufacturer);
        AndroidPhoneType curPhoneType = GetAndroidPhoneType(phoneManufacturer);

        // On this branch no probe runs in this class, so any message to Unity has to come from the
        // activity's handling of code 32.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            //安卓版本不低于28时,交给Activity使用系统的刘海屏适配接口

            GamePlayerActivity.myHandler.sendEmptyMessage(32);
        }
        else
        {
            switch (curPhoneType)
            {
                case HuaWei:
                    huaWeiScreenAdaptation(context);
                    break;
                case XiaoMi:
                    xiaomiScreenAdaptation(context);
                    break;
                case VIVO:
                    vivoScreenAdaptation(context);
                    break;
                case OPPO:
                    oppoScreenAdaptation(context);
                    break;
                case SAMSUNG:
                    samsungScreenAdaptation(context);
                    break;
                // NONE reuses the Xiaomi probe, which sends sizes only when ro.miui.notch reads
                // "1" and otherwise just logs.
                default:
                    xiaomiScreenAdaptation(context);
                    break;
            }
        }

    }

    /**
     * Upper-casing makes the match case-insensitive, and contains() allows extra text: "vivo"
     * becomes "VIVO" and maps to VIVO. The checks run in a fixed order, so the first vendor whose
     * name appears in the string wins.
     */
    private static ScreenAdaptation.AndroidPhoneType GetAndroidPhoneType(String phoneManufacturer)
    {
        ScreenAdaptation.AndroidPhoneType curPhoneType;
        curPhoneType = AndroidPhoneType.NONE;
        String phoneUpperManufacturer = phoneManufacturer.toUpperCase();
        Log.i(LogTag,"phoneUpperModel:" + phoneUpperManufacturer);
        if(phoneUpperManufacturer.contains("HUAWEI"))
        {
            curPhoneType = AndroidPhoneType.HuaWei;
        }
        else if(phoneUpperManufacturer.contains("XIAOMI"))
        {
            curPhoneType = AndroidPhoneType.XiaoMi;
        }
        else if(phoneUpperManufacturer.contains("OPPO"))
        {
            curPhoneType = AndroidPhoneType.OPPO;
        }
        else if(phoneUpperManufacturer.contains("VIVO"))
        {
            curPhoneType = AndroidPhoneType.VIVO;
        }
        else if(phoneUpperManufacturer.contains("SAMSUNG"))
        {
            curPhoneType = AndroidPhoneType.SAMSUNG;
        }

        Log.i(LogTag,"type:" + curPhoneType);
        return curPhoneType;
    }

    private static String GetModel()
    {
        String phoneModel = Build.MODEL;
        Log.i(LogTag,phoneModel);
        return phoneModel;
    }

    private static String GetManufacturer()
    {
        String phoneManufacturer = Build.MANUFACTURER;
        Log.i(LogTag,phoneManufacturer);
        return phoneManufacturer;
    }

    /**
     * HuAWEI适配
     */
    private static void huaWeiScreenAdaptation(Context context)
    {
        // The size is logged even when the user has hidden the notch. The settings lookup defaults
        // to 0 when the key is missing, so in that case the size is still sent.
        if(hasNotchInScreen_huawei(context))
        {
            //返回刘海屏尺寸,[0]:刘海屏的宽, [1]:刘海屏的高
            int[] notchSize = getNotchSize_huawei(context);
            //读取刘海区域显示设置, 1: 用户隐藏了刘海区域, 不发送刘海尺寸
            int notchStatus = Settings.Secure.getInt(context.getContentResolver(),DISPLAY_NOTCH_STATUS,0);
            Log.i(LogTag,"huaWeiScreenAdaptation true:" + notchSize[0] + "|" + notchSize[1]);
            if (notchStatus != 1)
                UnityPlayer.UnitySendMessage("SDKMgr", "ScreenAdaptation",notchSize[0] + "|" + notchSize[1]);
        }
        else{
            Log.i(LogTag,"");
        }
    }

    /**
     * OPPO适配
     */
    private static void oppoScreenAdaptation(Context context)
    {
        // The notch rectangle is read only when the device declares this OPPO system feature;
        // otherwise nothing is sent.
        if (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
            //通过系统属性读取刘海区域尺寸
            int[] notchSize = getNotchSize_OPPO("ro.oppo.screen.heteromorphism");
            Log.i(LogTag,"oppoScreenAdaptation true:" + notchSize[0] + "|" + notchSize[1]);
            //发送刘海尺寸(px)到游戏引擎
            UnityPlayer.UnitySendMessage("SDKMgr", "ScreenAdaptation",notchSize[0] + "|" + notchSize[1]);
        } else {
            // 无刘海屏

            Log.i(LogTag,"oppoScreenAdaptation false");
        }
    }

    /**
     * VIVO适配
     */
    private static void vivoScreenAdaptation(Context context){
        //通过FtFeature私有接口判断是否有刘海
        if(hasNotchInScreen_Vivo(context))
        {
            Log.e(LogTag,"vivoScreenAdaptation true");
            //VIVO使用固定的刘海尺寸(100dp x 27dp),按屏幕密度换算为px
            float density = context.getResources().getDisplayMetrics().density;
            // The notch is a fixed 100 by 27 dp box rounded to pixels: at density 3.0 it sends
            // "300|81", and at 2.75 it sends "275|74", because 74.25 rounds down.
            UnityPlayer.UnitySendMessage("SDKMgr", "ScreenAdaptation",Math.round(100 * density) + "|" + Math.round(27 * density));
        } else
        {
            Log.e(LogTag,"vivoScreenAdaptation false");
        }
    }

    /**
     * SAMSUNG设备
     */
    private static void samsungScreenAdaptation(Context context)
    {
        if(hasNotchInScreen_Samsung(context))
        {
            // The width stays 0 because only the status bar height is used. If that resource is
            // missing, the height stays -1 and Unity receives "0|-1".
            int [] notchSize = getNotchSize_Samsung(context);
            Log.i(LogTag,"samsungScreenAdaptation true:" + notchSize[0] + "|" + notchSize[1]);
            //发送刘海尺寸(px)到游戏引擎
            UnityPlayer.UnitySendMessage("SDKMgr", "ScreenAdaptation",notchSize[0] + "|" + notchSize[1]);
        }
        else
        {
            Log.i(LogTag,"samsungScreenAdaptation false");
        }
    }

    /**
     * A Settings.Secure key; the Huawei path treats the value 1 as meaning the notch area is
     * hidden.
     */
    public static final String DISPLAY_NOTCH_STATUS = "display_notch_status";
    private static final int ROUNDED_IN_SCREEN_VIVO = 0x00000008;
    /**
     * The feature flag passed to FtFeature.isFeatureSupport to ask about a notch.
     */
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;

    /**
     * XIAOMI适配
     * */
    private static void xiaomiScreenAdaptation(Context context){
        //通过系统属性ro.miui.notch判断是否有刘海
        if(hasNotchInScreen_Xiaomi(context))
        {
            //从系统dimen资源读取刘海宽高
            int resourceid = context.getResources().getIdentifier("notch_width", "dimen", "android");
            // getIdentifier returns 0 for a missing resource, so a missing notch_width or
            // notch_height dimen leaves that side at 0 instead of failing.
            int w = 0;
            int h = 0;
            if (resourceid > 0) {
                w = context.getResources().getDimensionPixelSize(resourceid);
            }
            resourceid = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceid > 0) {
                h = context.getResources().getDimensionPixelSize(resourceid);
            }

            //如果存在刘海屏 根据刘海屏高度 做对应的适配
            Log.e(LogTag,"xiaomiScreenAdaptation:" + w + "|" + h);
            UnityPlayer.UnitySendMessage("SDKMgr", "ScreenAdaptation",w + "|" + h);
        }
        else{
            Log.e(LogTag,"xiaominotliuhai");
        }
    }

    /**
     * Calls the vendor's hasNotchInScreen through reflection. Any failure is logged and leaves
     * hasNotch false, and because the return is inside finally, anything else thrown in the try is
     * discarded too.
     */
    public static boolean hasNotchInScreen_huawei(Context context)
    {
        boolean hasNotch = false;
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean)get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e)
        {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e)
        {
            Log.e("test", "hasNotchInScreen Exception");
        } finally
        {
            return hasNotch;
        }
    }

    /**
     * Starts at {0, 0} and is replaced only when the reflected getNotchSize returns; a missing
     * class or method leaves the zeros in place.
     */
    public static int[] getNotchSize_huawei(Context context)
    {
        int[] notchSize = new int[]{0, 0};
        try
        {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            notchSize = (int[]) get.invoke(HwNotchSizeUtil);
        }
        catch (ClassNotFoundException e)
        {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e)
        {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e)
        {
            Log.e("test", "getNotchSize Exception");
        } finally
        {
            return notchSize;
        }
    }

    /**
     * Reaches the hidden android.os.SystemProperties.get(String) through reflection and reports a
     * notch only when ro.miui.notch is exactly "1". A different value, a null result or any
     * reflection failure gives false.
     */
    private static boolean hasNotchInScreen_Xiaomi(Context context)
    {
        boolean ret = false;
        try
        {
            ClassLoader classLoader = context.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");

            Method get = SystemProperties.getMethod("get", String.class);
            Object result = get.invoke(SystemProperties, "ro.miui.notch");
            if (result != null)
                 ret = ((String)result).equals("1");
                Log.e(LogTag,"curResult:" + ret);
        }
        catch (ClassNotFoundException e)
        {
            Log.e(LogTag, "error hasNotchInScreen_Xiaomi ClassNotFoundException");
        }
        catch (NoSuchMethodException e)
        {
            Log.e(LogTag, "error hasNotchInScreen_Xiaomi NoSuchMethodException");
        }
        catch (Exception e)
        {
            Log.e(LogTag, "error hasNotchInScreen_Xiaomi Exception:" + e.getMessage());
        }
        finally
        {
            return ret;
        }
    }

    /**
     * 是否有刘海屏?
     */

    private static boolean hasNotchInScreen_Vivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            //参数类型
            Class[] typeArgs = new Class[1];
            typeArgs[0] = int.class;
            //参数
            Object[] valueArgs = new Object[1];
            // Autoboxed to Integer so that invoke can pass it to the int parameter declared in
            // typeArgs.
            valueArgs[0] = NOTCH_IN_SCREEN_VIVO;
            Method isFeatureSupport = FtFeature.getMethod("isFeatureSupport",typeArgs);
            Object obj = isFeatureSupport.invoke(FtFeature, valueArgs);
            Log.e(LogTag,"000:" + obj.toString());
            if (obj != null) {
                // Comparing the upper-cased text to "TRUE" accepts a Boolean true or a "true"
                // string in any letter case.
                ret = obj.toString().toUpperCase().equals("TRUE");
            } else {
                Log.e(LogTag,"obj is null!");
            }
        } catch (ClassNotFoundException e) {
            Log.e(LogTag,"hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LogTag,"hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LogTag,"hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Reads the system property named by tag and treats it as two corners,
     * "left,top:right,bottom", returning their differences. For example, "324,0:756,80" yields
     * {432, 80}.
     */
    public static int[] getNotchSize_OPPO(String tag)
    {
        String value = "";
        Class<?> c = null;
        Method getStringMethod = null;
        try {
            c = Class.forName("android.os.SystemProperties");
            getStringMethod = c.getMethod("get", new Class[]{String.class});
            // The null receiver works because SystemProperties.get is static.
            value = (String) getStringMethod.invoke(null, tag);
        }catch (ClassNotFoundException| NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            // On a reflection failure value stays "", and the check below turns that into {0,0}.
            Log.e("error", "get error() ", e);
        }
        int[] notchSize = new int[]{0,0};
        // A value without ':' covers both an unset property and a reflection failure, and either
        // one returns {0, 0}.
        if (!(value.contains(":")))
            return notchSize;
        String[] corners = value.split(":");
        String[] topLeft = corners[0].split(",");
        String[] bottomRight = corners[1].split(",");
        notchSize = new int[]{
                Integer.parseInt(bottomRight[0]) - Integer.parseInt(topLeft[0]),
                Integer.parseInt(bottomRight[1]) - Integer.parseInt(topLeft[1])
        };
        return notchSize;
    }

    /**
     * Treats any non-empty config_mainBuiltInDisplayCutout string resource as a notch. A null
     * context, a missing resource or any exception gives false.
     */
    private static boolean hasNotchInScreen_Samsung(Context context)
    {
        if (context == null) return false;
        boolean ret = false;
        int resourceId = 0;
        String cutout = null;
        try
        {
            Resources resources = context.getResources();
            resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            if (resourceId > 0)
                cutout = resources.getString(resourceId);

            if (cutout != null && !TextUtils.isEmpty(cutout))
                ret = true;
        } catch (Exception e)
        {
            ret = false;
        }
        return ret;
    }

    public static int[] getNotchSize_Samsung(Context context)
    {

        // The -1 height marks a missing status_bar_height resource; the width is never measured
        // and stays 0.
        int[] ret = new int[]{0, -1};
        //以状态栏高度作为刘海高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            ret[1] = context.getResources().getDimensionPixelSize(resourceId);
        }

        return ret;
    }
}
