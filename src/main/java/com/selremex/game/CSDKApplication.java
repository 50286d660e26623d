/*
 * Custom Application that calls QGManager.initMsa right after the base Application setup, when the
 * process starts.
 */
package com.selremex.game;

import android.app.Application;

import com.quickgamesdk.QGManager;

public class CSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        QGManager.initMsa(this);
    }
}
