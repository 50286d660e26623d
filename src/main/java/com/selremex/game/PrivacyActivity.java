/*
 * A gate activity that shows the SDK privacy dialog when it is created. Agreeing starts
 * MainActivity and finishes this activity, so Back does not return here. Refusing simply finishes
 * it, and the game is never started.
 */
package com.selremex.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quickgamesdk.QGManager;
import com.quickgamesdk.callback.QGCallBack;

public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示隐私弹窗
        QGManager.showPrivace(this, new QGCallBack() {
            public void onSuccess() {
                // 启动Unity Activity入口
                startUnityActive();
            }
            public void onFailed(String msg) {
                // 同意隐私被拒绝
                finish();
            }
        });
    }

    public void startUnityActive() {
        // 启动Unity Activity入口
        Intent intent = new Intent(PrivacyActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
