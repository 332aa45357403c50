package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity, which the Unity engine provides when it builds the app.
 * The engine is not here: this is a plain Activity that GamePlayerActivity can extend and start.
 */
public class UnityPlayerActivity extends Activity {
}
