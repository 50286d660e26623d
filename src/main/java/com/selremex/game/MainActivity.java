/*
 * A Unity activity that bridges the game to QGManager and to the QKCustomService chat plugin. Each
 * lifecycle callback is forwarded to QGManager, and the chat plugin is also told about start and
 * destroy. The public methods with capitalized names start SDK work, mostly through runOnUiThread.
 * Their results arrive later as callbacks and go back through callUnity, which sends a named
 * message to the GameObject stored by SetUnityGameObject. That name must therefore be set before
 * results can reach the game. InitSDK is the one call that keeps its result while no GameObject is
 * set, and it replays that result on its next call.
 */
package com.selremex.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;
import com.quickgamesdk.QGManager;
import com.quickgamesdk.callback.QGCallBack;
import com.quickgamesdk.entity.QGOrderInfo;
import com.quickgamesdk.entity.QGRoleInfo;
import com.quickgamesdk.utils.QGSdkUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    // 提供给Unity的接收回调GameObject
    protected String mUnityGameObjectName;

    // 初始化状态
    protected int mSDKInitState = SDK_STATE_DEFAULT;

    // 初始化消息
    protected String mSDKInitMsg = "";

    private static final String TAG = "TKO";

    /**
     * These are the values of mSDKInitState. DEFAULT means nothing is held, so InitSDK starts a
     * new init. SUCCESS and FAILED mean an init finished while no GameObject was set, and its
     * result waits in the fields above for the next InitSDK call.
     */
    private static final int SDK_STATE_DEFAULT = 0;
    private static final int SDK_STATE_SUCCESS = 1;
    private static final int SDK_STATE_FAILED = -1;

    /**
     * These are the method names invoked on the Unity GameObject. The receiving script needs
     * methods with exactly these names, or the message finds no target.
     */
    private static final String CALLUNITY_PRIVACY_NOTIFY = "OnPrivacyNotify";
    private static final String CALLUNITY_SDKINIT_NOTIFY = "OnSDKInitNotify";
    private static final String CALLUNITY_LOGIN_NOTIFY = "OnLoginNotify";
    private static final String CALLUNITY_PAY_NOTIFY = "OnPayNotify";
    private static final String CALLUNITY_LOGOUT_NOTIFY = "OnLogoutNotify";
    private static final String CALLUNITY_SWITCH_NOTIFY = "OnSwitchAccountNotify";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QGManager.onCreat(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QGManager.onRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The chat plugin starts after QGManager here, and onDestroy stops it before QGManager, so
        // its active span sits inside the SDK's.
        QGManager.onStart(this);
        /******  QKCustomService  ******/
        QKCustomService.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QGManager.onResume(this);
        // The floating button is shown only when QGManager reports a non-empty user ID. onPause
        // hides it again, so it appears only between resume and pause.
        if (!TextUtils.isEmpty(QGManager.getUID())) {
            QGManager.showFloat(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QGManager.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // The float is hidden and the SDK paused before super.onPause, which is the reverse of the
        // order used on resume.
        QGManager.hideFloat();
        QGManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        QGManager.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        /******  QKCustomService  ******/
        QKCustomService.getInstance().onDestroy(this);
        QGManager.onDestroy(this);
        super.onDestroy();
    }

    /**
     * Sends one message to Unity. If no GameObject is set or the method name is empty, it logs the
     * problem and drops the message; the message text itself is not checked. Because it returns
     * silently, callbacks that fire before SetUnityGameObject lose their result, except the init
     * result that InitSDK holds.
     */
    protected void callUnity(String methodName, String message) {
        if (TextUtils.isEmpty(mUnityGameObjectName)) {
            Log.e(TAG, "Unity GameObject is null, please set GameObject first.");
            return;
        }
        if (TextUtils.isEmpty(methodName)) {
            Log.e(TAG, "Call UnityMethod name is null.");
            return;
        }
        UnityPlayer.UnitySendMessage(mUnityGameObjectName, methodName, message);
    }

    // -----------------------------------------Unity 交互接口-------------------------------------

    /**
     * 设置Unity GameObject
     * @param unityObjectName GameObject名字
     */
    public void SetUnityGameObject(String unityObjectName) {
        // This can be called again to redirect later callbacks. Messages already dropped are not
        // replayed; only a held init result is sent, and only by the next InitSDK call.
        mUnityGameObjectName = unityObjectName;
    }

    /**
     * 显示隐私弹窗, 接收消息为CALLUNITY_PRIVACY_NOTIFY
     */
    public void ShowPrivacy() {
        // Logs the stored consent state and then opens the dialog from the UI thread. The outcome
        // reaches Unity as "agree" or "refuse".
        Log.i(TAG, "SDK ShowPrivacy " + IsAgreePrivacy());
        runOnUiThread(new Runnable() {
            public void run() {
                QGManager.showPrivace(MainActivity.this, new QGCallBack() {
                    @Override
                    public void onSuccess() {
                        callUnity(CALLUNITY_PRIVACY_NOTIFY, "agree");
                    }

                    @Override
                    public void onFailed(String msg) {
                        callUnity(CALLUNITY_PRIVACY_NOTIFY, "refuse");
                    }
                });
            }
        });
    }

    /**
     * 是否同意隐私协议
     * @return true已同意
     */
    public boolean IsAgreePrivacy() {
        // Reads the SDK's stored "showPrivace" value. Only the exact string "1" counts as agreed.
        return QGSdkUtils.getString(MainActivity.this, "showPrivace").equals("1");
    }

    /**
     * SDK初始化, 接收消息为CALLUNITY_SDKINIT_NOTIFY
     * @param productId 产品ID
     */
    public void InitSDK(final String productId) {
        // Worked case: init succeeds before SetUnityGameObject, so the state becomes SUCCESS. The
        // next InitSDK call sends "ok" at once and resets to DEFAULT without calling
        // QGManager.init, and a third call would run init again. A FAILED state replays the stored
        // failure message in the same way.
        if (mSDKInitState == SDK_STATE_FAILED) {
            callUnity(CALLUNITY_SDKINIT_NOTIFY, mSDKInitMsg);
            mSDKInitState = SDK_STATE_DEFAULT;
        }
        else if (mSDKInitState == SDK_STATE_SUCCESS) {
            callUnity(CALLUNITY_SDKINIT_NOTIFY, "ok");
            mSDKInitState = SDK_STATE_DEFAULT;
        }
        else {
            runOnUiThread(new Runnable() {
                public void run() {
                    QGManager.init(MainActivity.this, productId, new QGCallBack() {
                        @Override
                        public void onSuccess() {
                            // Delivery is decided when the callback runs, not when InitSDK was
                            // called. A GameObject set in between therefore receives the result
                            // directly.
                            if (!TextUtils.isEmpty(mUnityGameObjectName)) {
                                callUnity(CALLUNITY_SDKINIT_NOTIFY, "ok");
                            } else {
                                mSDKInitState = SDK_STATE_SUCCESS;
                            }
                            // Everything from here runs only after a successful init, including
                            // the logout callback registration. Within this class OnLogoutNotify
                            // is sent only from that callback, so without a successful init Unity
                            // never hears about logouts.
                            Log.i(TAG, "SDK Init Success!");
                            Log.i(TAG, String.format("QGManager OAID=%s", QGManager.getOaid()));
                            Log.i(TAG, String.format("QGManager UID=%s", QGManager.getUID()));
                            Log.i(TAG, String.format("QGManager Product=%s", QGManager.getProductCode()));
                            Log.i(TAG, String.format("QGManager Channel=%s", QGManager.getChannelId()));

                            // 账户切换回调
                            QGManager.setLogoutCallback(new QGCallBack() {
                                // Success hides the floating button and sends "ok". Failure
                                // forwards the SDK's text, so OnLogoutNotify carries either "ok"
                                // or an error message.
                                @Override
                                public void onSuccess() {
                                    // 将浮点按钮隐藏
                                    QGManager.hideFloat();
                                    // 通知Unity账号已退出
                                    callUnity(CALLUNITY_LOGOUT_NOTIFY, "ok");
                                }
    
                                @Override
                                public void onFailed(String msg) {
                                    callUnity(CALLUNITY_LOGOUT_NOTIFY, msg);
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            Log.i(TAG, String.format("SDK Init Failed, msg=%s", msg));
                            // The failure text is forwarded unchanged. Unity must treat anything
                            // other than "ok" as an error message.
                            if (!TextUtils.isEmpty(mUnityGameObjectName)) {
                                callUnity(CALLUNITY_SDKINIT_NOTIFY, msg);
                            } else {
                                // Held for the next InitSDK call, which sends the message and
                                // clears the state.
                                mSDKInitMsg = msg;
                                mSDKInitState = SDK_STATE_FAILED;
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * SDK登录入口, 接收消息为CALLUNITY_LOGIN_NOTIFY, json格式:
     * {
     *     "msg": "ok",
     *     "loginType": "Account",
     *     "userName": "test",
     *     "userId": "1234",
     *     "userToken": "abcd",
     *     "realName": true,
     *     "age": 20
     * }
     */
    public void Login() {
        // The result arrives as JSON under OnLoginNotify. On success every field is read from
        // QGManager after login; on failure only msg is set, so a receiver can test msg for "ok".
        runOnUiThread(new Runnable() {
            public void run() {
                QGManager.login(MainActivity.this, new QGCallBack() {
                    public void onSuccess() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("msg", "ok");
                            json.put("loginType", QGManager.getLoginType());
                            json.put("userName", QGManager.getUserName());
                            json.put("userId", QGManager.getUID());
                            json.put("userToken", QGManager.getLoginToken());
                            json.put("realName", QGManager.getRealName());
                            json.put("age", QGManager.getAge());
                        } catch (Exception e) {
                            // A failing put is only printed. The JSON built so far is still sent
                            // below.
                            e.printStackTrace();
                        }
                        callUnity(CALLUNITY_LOGIN_NOTIFY, json.toString());
                    }

                    public void onFailed(String msg) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("msg", msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callUnity(CALLUNITY_LOGIN_NOTIFY, json.toString());
                    }
                });
            }
        });
    }

    /**
     * 游戏内通知SDK账号退出, 接收消息为CALLUNITY_LOGOUT_NOTIFY
     */
    public void Logout() {
        // Sends nothing to Unity itself. The outcome comes through the logout callback that
        // InitSDK registers on success.
        QGManager.logout(MainActivity.this);
    }

    /**
     * 请求支付, 接收消息为CALLUNITY_PAY_NOTIFY, json格式:
     * {
     *     "msg": "ok",
     *     "orderID": "123-234-456",
     *     "extras": "123451234",
     *     "sdkOrderId": ""
     * }
     * @param payJson json格式
     * @param roleJson 角色信息json格式
     * @return 是否发起支付
     */
    public boolean Pay(final String payJson, final String roleJson) {
        Log.i(TAG, "Pay" + payJson);
        Log.i(TAG, "Role" + roleJson);
        // Returns false without contacting the SDK when either JSON is empty, cannot be parsed, or
        // fails the build checks. A true result only means the request was handed to
        // QGManager.pay; the real outcome arrives later as OnPayNotify.
        if (payJson == null || TextUtils.isEmpty(payJson)) {
            return false;
        }
        if (roleJson == null || TextUtils.isEmpty(roleJson)) {
            return false;
        }

        try {
            // fastjson fills the public fields of SDKPayData by matching key names. For example,
            // {"orderID":"A1","price":6,"count":1,"goodsName":"Gem"} gives price 6.0 and count 1.
            SDKPayData payData = JSON.parseObject(payJson, SDKPayData.class);
            if (payData == null) {
                return false;
            }

            // build returns null at the first invalid field. For the example above it yields
            // amount "6.0", description "无" and extras "0".
            final QGOrderInfo orderInfo = payData.build();
            if (orderInfo == null) {
                return false;
            }

            SDKRoleData roleData = JSON.parseObject(roleJson, SDKRoleData.class);
            if (roleData == null) {
                return false;
            }

            final QGRoleInfo roleInfo = roleData.build();
            if (roleInfo == null) {
                return false;
            }

            // Both callbacks capture payData, so the reply echoes the game's own orderID and
            // extras; sdkOrderId is always sent as an empty string. Unlike login and init, this
            // call runs on the calling thread rather than through runOnUiThread.
            QGManager.pay(MainActivity.this, roleInfo, orderInfo, new QGCallBack() {
                @Override
                public void onSuccess() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("msg", "ok");
                        json.put("orderID", payData.orderID);
                        json.put("extras", payData.extras);
                        json.put("sdkOrderId", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callUnity(CALLUNITY_PAY_NOTIFY, json.toString());
                }

                @Override
                public void onFailed(String msg) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("msg", msg);
                        json.put("orderID", payData.orderID);
                        json.put("extras", payData.extras);
                        json.put("sdkOrderId", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callUnity(CALLUNITY_PAY_NOTIFY, json.toString());
                }
            });
        } catch (Exception e) {
            // Any exception from parsing, building or starting the payment becomes a false return,
            // and no message is sent to Unity.
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 角色信息上报
     * @param reset 是否重置
     * @param json json格式
     */
    public boolean ReportRoleInfo(boolean reset, String json) {
        // Uses the same parsing and validation as the role half of Pay. It returns true once the
        // role is passed to QGManager.setGameRoleInfo and sends no message to Unity.
        if (json == null || TextUtils.isEmpty(json)) {
            return false;
        }

        try {
            SDKRoleData roleData = JSON.parseObject(json, SDKRoleData.class);
            if (roleData == null) {
                return false;
            }

            QGRoleInfo roleInfo = roleData.build();
            if (roleInfo == null) {
                return false;
            }

            QGManager.setGameRoleInfo(MainActivity.this, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    // -------------------------------------------其它接口--------------------------------------

    /**
     * 获取OAID
     */
    public String GetOaid() {
        // These getters read straight from QGManager and do not check whether InitSDK has
        // succeeded.
        return QGManager.getOaid();
    }

    /**
     * 获取渠道ID
     */
    public String GetChannelId() {
        return QGManager.getChannelId();
    }

    /**
     * 是否绑定手机号
     */
    public boolean IsBindPhone() {
        return QGManager.isBindPhone();
    }

    /**
     * 打开绑定手机号界面
     */
    public void OpenBindPhone() {
        QGManager.showBind(MainActivity.this);
    }

    /**
     * 是否游客账号
     */
    public boolean IsGuest() {
        return QGManager.isGuest();
    }
    

    // ---------------------------------------------在线客服----------------------------------------

    /**
     *初始化客服
     * @param appId 游戏AppId
     * @param uid 通用参数
     * @param username 通用参数
     * @param nickNameId 通用参数
     * @param nickName 通用参数
     * @param nickNameNote 通用参数
     * @return 是否初始化成功
     */
    public boolean InitKfChat(String appId, String uid, String username, String nickNameId, String nickName, String nickNameNote) {
        // Only appId is required. Each optional field is set only when non-empty, so an empty
        // string leaves its setter uncalled.
        if (appId == null || TextUtils.isEmpty(appId)) {
            Log.e(TAG, "InitKfChat appid param is invalid.");
            return false;
        }
        CustomServiceBean customServiceBean = new CustomServiceBean();
        // 可选参数, 非空时才设置
        if (uid != null && !TextUtils.isEmpty(uid)) {
            customServiceBean.setUid(uid);
        }
        if (username != null && !TextUtils.isEmpty(username)) {
            customServiceBean.setUsername(username);
        }
        if (nickNameId != null && !TextUtils.isEmpty(nickNameId)) {
            customServiceBean.setNickNameId(nickNameId);
        }
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            customServiceBean.setNickName(nickName);
        }
        if (nickNameNote != null && !TextUtils.isEmpty(nickNameNote)) {
            customServiceBean.setNickNameNote(nickNameNote);
        }
        //必传参数
        //channelCode 为渠道ID
        customServiceBean.setChannelCode(QGManager.getChannelId());
        //platform 固定为"android"
        customServiceBean.setPlatform("android");
        //appId 为游戏appid
        customServiceBean.setAppId(appId);
        // The bean goes to the plugin singleton, which OpenKfChat later uses. The channel code is
        // read from QGManager at the moment of this call, and the method returns true whatever the
        // plugin does with the bean.
        QKCustomService.getInstance().setCustomServiceBean(customServiceBean);
        return true;
    }

    /**
     * 开始聊天
     */
    public void OpenKfChat() {
        // Opens the chat screen from the UI thread. This method does not check whether InitKfChat
        // has set a bean first.
        runOnUiThread(new Runnable() {
            public void run() {
                QKCustomService.getInstance().goChatActivity(MainActivity.this);
            }
        });
    }

}
