/*
 * Hands the method name and message to UnityPlayer.UnitySendMessage, always addressed to the game
 * object SDKMgr.
 */
package com.sdk;

import com.unity3d.player.UnityPlayer;

/** Sends answers to the game object SDKMgr, the same one that ScreenAdaptation reports to. */
public class SDKUtility {

    public static void SendMessage(String method, String message) {
        UnityPlayer.UnitySendMessage("SDKMgr", method, message);
    }
}
