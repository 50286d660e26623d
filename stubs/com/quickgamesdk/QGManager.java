// Stand-in for the game-platform SDK (a sign-in and billing service, not rebuilt here). It keeps
// just enough state for the app's calls: the device's OAID, the init, one guest account at a time
// and its phone binding. Its screens are plain dialogs; what a real SDK answers after a network
// reply is posted to the main looper. Billing answers unpaid unless a test calls payForTest(true).
// It logs under the tag "QGManager" the order and role it receives and whether the float shows.
package com.quickgamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;

import java.util.Random;
import java.util.UUID;

public class QGManager {
    private static final String TAG = "QGManager";
    private static final String CHANNEL_ID = "hykb";

    private static String oaid = "";
    private static String productCode = "";
    private static boolean initialised;
    private static QGCallBack logoutCallback;
    private static boolean paid;

    private static String uid = "";
    private static String loginToken = "";
    private static String userName = "";
    private static String loginType = "";
    private static boolean guest;
    private static boolean bindPhone;

    /** Called once per process: the SDK starts anew, with the device's OAID. */
    public static void initMsa(Context context) {
        // A new random UUID on every call, so this OAID changes with each process, unlike a real
        // device OAID, which stays the same for the device.
        oaid = UUID.randomUUID().toString();
        productCode = "";
        initialised = false;
        logoutCallback = null;
        paid = false;
        signOut();
    }

    public static void showPrivace(Activity activity, QGCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy")
                .setMessage("Agree to the privacy policy to play.")
                .setCancelable(false)
                .setPositiveButton("Agree", (dialog, which) -> {
                    activity.getSharedPreferences("QGSdk", Context.MODE_PRIVATE).edit()
                            .putString("showPrivace", "1").apply();
                    callBack.onSuccess();
                })
                .setNegativeButton("Refuse", (dialog, which) -> callBack.onFailed("privacy refused"))
                .show();
    }

    public static void init(Activity activity, String productId, QGCallBack callBack) {
        post(() -> {
            if (TextUtils.isEmpty(productId)) {
                callBack.onFailed("init failed: the product id is empty");
                return;
            }
            productCode = productId;
            initialised = true;
            callBack.onSuccess();
        });
    }

    public static void login(Activity activity, QGCallBack callBack) {
        post(() -> {
            if (!initialised) {
                callBack.onFailed("login failed: the SDK is not initialised");
                return;
            }
            // No sign-in screen here, where a real SDK shows its own: every login after init makes
            // a new guest whose uid is a random number from 100000000 to 999999999.
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            loginToken = UUID.randomUUID().toString();
            userName = "guest" + uid;
            loginType = "Guest";
            guest = true;
            bindPhone = false;
            callBack.onSuccess();
        });
    }

    public static void logout(Activity activity) {
        boolean signedIn = !uid.isEmpty();
        signOut();
        if (logoutCallback == null) {
            return;
        }
        if (signedIn) {
            logoutCallback.onSuccess();
        } else {
            logoutCallback.onFailed("logout failed: no user is signed in");
        }
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        logoutCallback = callBack;
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        Log.i(TAG, "pay " + orderInfo + " for " + roleInfo);
        post(() -> {
            if (paid) {
                callBack.onSuccess();
            } else {
                callBack.onFailed("pay failed: unpaid");
            }
        });
    }

    /** The billing switch: only a test's own call may make pay succeed. */
    public static void payForTest(boolean pays) {
        paid = pays;
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        Log.i(TAG, "setGameRoleInfo " + roleInfo);
    }

    public static void showBind(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Bind phone")
                .setMessage("Bind a phone to account " + uid + "?")
                .setPositiveButton("Bind", (dialog, which) -> bindPhone = !uid.isEmpty())
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The side argument is ignored and nothing is drawn, where a real SDK shows its floating
     * button; only the log line marks it.
     */
    public static void showFloat(boolean left) {
        Log.i(TAG, "float shown");
    }

    public static void hideFloat() {
        Log.i(TAG, "float hidden");
    }

    public static String getOaid() { return oaid; }

    public static String getChannelId() { return CHANNEL_ID; }

    public static String getProductCode() { return productCode; }

    public static String getUID() { return uid; }

    public static String getLoginToken() { return loginToken; }

    public static String getUserName() { return userName; }

    public static String getLoginType() { return loginType; }

    /**
     * Fixed in this stub, where a real SDK reports the signed-in user's real-name status and age:
     * never verified, and getAge always gives 0.
     */
    public static boolean getRealName() { return false; }

    public static int getAge() { return 0; }

    public static boolean isGuest() { return guest; }

    public static boolean isBindPhone() { return bindPhone; }

    public static void onCreat(Activity activity) { }

    public static void onRestart(Activity activity) { }

    public static void onStart(Activity activity) { }

    public static void onResume(Activity activity) { }

    public static void onNewIntent(Intent intent) { }

    public static void onPause(Activity activity) { }

    public static void onStop(Activity activity) { }

    public static void onDestroy(Activity activity) { }

    private static void signOut() {
        uid = "";
        loginToken = "";
        userName = "";
        loginType = "";
        guest = false;
        bindPhone = false;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
