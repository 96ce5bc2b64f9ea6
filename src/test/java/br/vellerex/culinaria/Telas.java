/*
 * Gathers the steps tests repeat on MainActivity: start it, idle the main looper, wait for
 * background answers, and read the toolbar, recipe list and drawer as plain strings. Every reader
 * idles first, so it sees the screen after work already posted. Lists come back as one string per
 * row, title and counter or title and calories joined by a space, in screen order.
 */
package br.vellerex.culinaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests do on MainActivity and read off its screens.
 */
public final class Telas {

    private Telas() {
    }

    public static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup takes the activity to the resumed state; this idle then runs what was posted
        // during it, so the screen is complete on return.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background work that answers on the main thread. */
    public static void espera(BooleanSupplier pronto) throws InterruptedException {
        // Polls up to 250 times with 20 ms sleeps, about 5 seconds plus the work each idle runs,
        // and stops as soon as the condition holds; idling after each sleep delivers results
        // posted from other threads.
        for (int i = 0; i < 250 && !pronto.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition still false fails the test with an assertion instead
        // of returning quietly.
        assertTrue(pronto.getAsBoolean());
    }

    public static String titulo(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** The rows of the recipe list on screen: title and calories. */
    public static List<String> lista(MainActivity activity) {
        // Reads only the rows the RecyclerView has attached as children, not every adapter item.
        idle();
        RecyclerView lista = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Each row must hold text1 and text2 views; 'Carrot cake' and '380 kcal' give 'Carrot
            // cake 380 kcal'.
            rows.add(((TextView) lista.getChildAt(i).findViewById(android.R.id.text1)).getText() + " "
                    + ((TextView) lista.getChildAt(i).findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /** Opens the drawer anew and reads its rows: title and counter. */
    public static List<String> gaveta(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Closing first, both without animation, means each call opens the drawer afresh and
        // leaves it fully open at once.
        drawer.closeDrawer(GravityCompat.START, false);
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        ListView gaveta = activity.findViewById(R.id.list_slidermenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < gaveta.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter build each row anew, so rows are read
            // even when the ListView has not laid them out.
            View row = gaveta.getAdapter().getView(i, null, gaveta);
            rows.add((((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.counter)).getText()).trim());
        }
        return rows;
    }

    /** Taps a drawer row. */
    public static void toca(MainActivity activity, int row) {
        ((ListView) activity.findViewById(R.id.list_slidermenu)).performItemClick(null, row, row);
        // The position is also passed as the row id, with no view, so the click listener works
        // from the position alone; the idle lets the screen change settle.
        idle();
    }
}
