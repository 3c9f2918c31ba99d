// Stand-in for Unity's player class (com.unity3d.player.UnityPlayer, shipped in Unity's classes.jar).
// Only the member the SDK reads: the Activity that hosts the game, which the host sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
