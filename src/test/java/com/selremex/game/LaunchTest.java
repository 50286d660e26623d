/*
 * Checks the launch path: the app runs as CSDKApplication, and answering the privacy dialog
 * finishes PrivacyActivity. Agree then starts MainActivity, while Refuse starts nothing.
 */
package com.selremex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private PrivacyActivity answerPrivacy(int button) {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // tap clicks the button on the latest dialog and then idles the main looper, so the
        // click's work has run before isFinishing is checked.
        MainActivityTest.tap(button);
        assertTrue(privacy.isFinishing());
        return privacy;
    }

    @Test
    public void agreeStartsMainActivity() {
        assertEquals(CSDKApplication.class, RuntimeEnvironment.getApplication().getClass());
        PrivacyActivity privacy = answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseStartsNothing() {
        assertNull(shadowOf(answerPrivacy(AlertDialog.BUTTON_NEGATIVE)).getNextStartedActivity());
    }
}
