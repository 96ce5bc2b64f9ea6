/*
 * Checks the push registration path when Play Services are missing. MainActivity is expected to
 * show a dialog and start no service, so the test builds RegistrationIntentService itself and runs
 * its work directly. It then checks that the flag in default shared preferences is set and that
 * the last log line under Constants.TAG reports the token sent.
 */
package br.vellerex.culinaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void withoutPlayServicesADialogShowsAndTheServiceRegistersWhenAndroidStartsIt() {
        // LocalBroadcastManager keeps the application of the first test that used it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        MainActivity activity = Telas.start(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedService());

        RegistrationIntentService service = Robolectric.buildIntentService(RegistrationIntentService.class).create().get();
        // Called directly on the test thread, playing the part of Android starting the service.
        service.onHandleIntent(new Intent(activity, RegistrationIntentService.class));
        // Runs anything the service posted to the main looper before the results are read.
        Telas.idle();
        // The default of false means only a stored true passes.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sentTokenToServer", false));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Constants.TAG);
        // Only the last line for the tag is checked, so earlier lines logged during start do not
        // matter.
        assertEquals("Token enviado ao servidor", logs.get(logs.size() - 1).msg);
    }
}
