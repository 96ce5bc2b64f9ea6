/*
 * Runs the app's real launch path end to end and reports it on standard output. main starts the
 * local store server with one account, runs firstScreen through JUnit, prints each failure's trace
 * and sets the exit code. firstScreen finds the launcher activity from the package manager, so no
 * activity class is named here. It brings that activity to the resumed state, drains the main
 * looper, then walks the window's views and any dialog still showing.
 */
package br.vellerex.culinaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import storeserver.StoreServer;

/**
 * Starts the app in its host as Android does: the store stand-in on this machine, then the
 * launcher activity under Robolectric, printing the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // Robolectric's preinstrumented framework jars are turned off, so it instruments the
        // Android framework classes itself; this is set before the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The server is not stopped here; it lives until System.exit ends the JVM, so the app can
        // reach it on this port throughout the run.
        StoreServer.start(8089, new File("stubs/storeserver/packages"), Collections.singletonMap("ana@vellerex.br", "segredo"));
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with 0 only when every test passed and 1 otherwise, so a calling script can check
        // the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void firstScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name the manifest gives and checked to be an Activity;
        // without a launcher activity the intent is null and the test fails at getComponent.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs everything already posted to the main looper, so the views printed below reflect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // A dialog has its own window outside the activity's decor view, so it is walked
        // separately, and only the latest one, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Depth-first walk in child order; a view that is not VISIBLE returns before its children are
     * reached, so its whole subtree is skipped, and empty texts print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
