package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, which the Unity engine provides. It holds only the call that
 * hands a message to a game object's script, and logs each message under the tag "UnityPlayer",
 * so that a run or a test can see what reached the game.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Nothing reaches a game object here; Unity's UnitySendMessage calls the named method on
        // that object's scripts.
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
