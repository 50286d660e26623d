// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): a message sent to the
// Unity side is written to the log under the tag "UnityPlayer" as gameObject, method and message.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
