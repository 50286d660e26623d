// Stand-in for the game-platform SDK's utilities (the SDK is not rebuilt here): reads a value that
// the SDK stored, "" when none is.
package com.quickgamesdk.utils;

import android.content.Context;

public class QGSdkUtils {
    public static String getString(Context context, String key) {
        return context.getSharedPreferences("QGSdk", Context.MODE_PRIVATE).getString(key, "");
    }
}
