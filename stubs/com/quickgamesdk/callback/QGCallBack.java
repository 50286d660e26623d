// Stand-in for the game-platform SDK's callback (the SDK is not rebuilt here).
package com.quickgamesdk.callback;

public interface QGCallBack {
    void onSuccess();

    void onFailed(String msg);
}
