/*
 * Drives MainActivity the way Unity's scripts would and checks what reaches Unity and the SDK.
 * Answers to Unity are read back from the UnityPlayer log tag, and SDK side effects from the
 * QGManager tag. unity() idles the main looper first, because the SDK posts its answers there.
 * Each test gets a fresh activity from the controller field, and signIn chains SetUnityGameObject,
 * InitSDK and Login for the tests that need a signed-in user.
 */
package com.selremex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quickgamesdk.QGManager;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs that Unity's scripts call on MainActivity, as the app joins them to the SDK. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume.
     * floatShowsOnResumeOnlyWhileSignedIn pauses and resumes this same controller.
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity main = controller.get();

    /** What reached Unity, as "GameObject.Method: message", once the main looper has run. */
    static List<String> unity() {
        shadowOf(Looper.getMainLooper()).idle();
        // The log grows over the whole test, so callers compare the whole list or take its last
        // entries.
        return logs("UnityPlayer");
    }

    static List<String> logs(String tag) {
        // ShadowLog keeps the test's entries in order; only the message text is kept, so tests
        // compare plain strings.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static void tap(int button) {
        // If no dialog has been shown, getLatestAlertDialog gives null and this throws. The idle
        // afterwards lets work posted by the click handler finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject signIn() {
        main.SetUnityGameObject("Bridge");
        main.InitSDK("1001");
        main.Login();
        List<String> sent = unity();
        // The login answer is taken to be the last UnityPlayer entry. Stripping the prefix leaves
        // the JSON: a last entry Bridge.OnLoginNotify: {"msg":"ok"} gives {"msg":"ok"}.
        return JSON.parseObject(sent.get(sent.size() - 1).substring("Bridge.OnLoginNotify: ".length()));
    }

    @Test
    public void answersWithoutGameObjectAreDropped() {
        main.ShowPrivacy();
        tap(AlertDialog.BUTTON_POSITIVE);
        // No game object was set, so the privacy answer is expected to be dropped, and nothing
        // reaches Unity.
        assertEquals(Arrays.asList(), unity());
    }

    @Test
    public void privacyIsAskedAndStored() {
        main.SetUnityGameObject("Bridge");
        assertFalse(main.IsAgreePrivacy());
        main.ShowPrivacy();
        // A refusal keeps the flag false and still sends refuse; only the later agree stores it,
        // and both answers reach Unity in order.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(main.IsAgreePrivacy());
        main.ShowPrivacy();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.IsAgreePrivacy());
        assertEquals(Arrays.asList("Bridge.OnPrivacyNotify: refuse", "Bridge.OnPrivacyNotify: agree"), unity());
    }

    @Test
    public void initFailsForEmptyProductThenSucceeds() {
        main.SetUnityGameObject("Bridge");
        main.InitSDK("");
        // The empty id fails in the SDK, and the second call succeeds and hands 1001 to the SDK as
        // its product code.
        main.InitSDK("1001");
        assertEquals(Arrays.asList("Bridge.OnSDKInitNotify: init failed: the product id is empty",
                "Bridge.OnSDKInitNotify: ok"), unity());
        assertEquals("1001", QGManager.getProductCode());
    }

    @Test
    public void initResultIsKeptUntilGameObjectIsSet() {
        main.InitSDK("1001");
        // With no game object the init answer is held. It is expected to reach Unity as ok once
        // the game object is set and InitSDK is called again.
        assertEquals(Arrays.asList(), unity());
        main.SetUnityGameObject("Bridge");
        // Replayed, not initialised again: an empty product id would fail.
        main.InitSDK("");
        assertEquals(Arrays.asList("Bridge.OnSDKInitNotify: ok"), unity());
    }

    /** LEGACY runs what is posted to the UI thread at once: the SDK answers before InitSDK returns. */
    @Test
    @LooperMode(LooperMode.Mode.LEGACY)
    public void initResultIsKeptWhenTheSdkAnswersAtOnce() {
        initResultIsKeptUntilGameObjectIsSet();
    }

    @Test
    public void loginNeedsInitThenSignsInAGuest() {
        main.SetUnityGameObject("Bridge");
        main.Login();
        // Login before any init is expected to fail, with the SDK's message wrapped as the msg
        // field of a JSON object.
        assertEquals(Arrays.asList("Bridge.OnLoginNotify: {\"msg\":\"login failed: the SDK is not initialised\"}"), unity());

        JSONObject login = signIn();
        assertEquals("ok", login.getString("msg"));
        assertEquals("Guest", login.getString("loginType"));
        // The userId echoes the SDK's UID, and the guest is expected with no real-name flag and
        // age 0.
        assertEquals(QGManager.getUID(), login.getString("userId"));
        assertFalse(login.getString("userId").isEmpty() || login.getString("userToken").isEmpty());
        assertFalse(login.getString("userName").isEmpty());
        assertEquals(Boolean.FALSE, login.getBoolean("realName"));
        assertEquals(0, login.getIntValue("age"));
        assertTrue(main.IsGuest());
        assertFalse(main.IsBindPhone());
        // A second signIn asks the SDK again, and each login draws a new random token, so the
        // tokens differ.
        assertNotEquals(login.getString("userToken"), signIn().getString("userToken"));
    }

    @Test
    public void logoutSignsOutThroughTheInitListener() {
        signIn();
        main.Logout();
        main.Logout();
        List<String> sent = unity();
        // The second Logout finds no one signed in and reports the SDK's failure. Only the last
        // two entries are compared, because signIn's messages come earlier.
        assertEquals(Arrays.asList("Bridge.OnLogoutNotify: ok", "Bridge.OnLogoutNotify: logout failed: no user is signed in"),
                sent.subList(sent.size() - 2, sent.size()));
        // Logout is expected to hide the float, and IsGuest turns false once the SDK has signed
        // out.
        assertTrue(logs("QGManager").contains("float hidden"));
        assertFalse(main.IsGuest());
    }

    @Test
    public void accountAnswers() {
        assertFalse(main.GetOaid().isEmpty());
        // The channel id is the SDK's fixed value.
        assertEquals("hykb", main.GetChannelId());
        assertFalse(main.IsGuest());
        signIn();
        main.OpenBindPhone();
        // Bind needs a signed-in user: the SDK sets the flag only while a uid exists.
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.IsBindPhone());
    }

    @Test
    public void floatShowsOnResumeOnlyWhileSignedIn() {
        assertFalse(logs("QGManager").contains("float shown"));
        signIn();
        controller.pause();
        // Only the last QGManager entry is checked, because both pause and resume add to the log.
        assertEquals("float hidden", logs("QGManager").get(logs("QGManager").size() - 1));
        controller.resume();
        assertEquals("float shown", logs("QGManager").get(logs("QGManager").size() - 1));
    }

    @Test
    public void customServiceChatNeedsAppId() {
        // An empty appId is refused, so OpenKfChat is expected to show no dialog.
        assertFalse(main.InitKfChat("", "u1", "diver", "n1", "Diver", "note"));
        main.OpenKfChat();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(main.InitKfChat("kf-app", "u1", "diver", "n1", "", "note"));
        main.OpenKfChat();
        // The empty nickName is expected to reach the chat bean as null, and channel and platform
        // are filled in without being passed.
        assertEquals("Chat for appId=kf-app, uid=u1, username=diver, nickNameId=n1, nickName=null, nickNameNote=note,"
                + " channel=hykb, platform=android", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
