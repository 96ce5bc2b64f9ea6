package br.vellerex.culinaria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * What the tests read off and do on MainActivity's screens.
 */
final class Telas {

    private Telas() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list on screen: title, then calories. */
    static List<String> lista(MainActivity activity) {
        idle();
        RecyclerView lista = activity.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            rows.add(((TextView) lista.getChildAt(i).findViewById(android.R.id.text1)).getText() + " "
                    + ((TextView) lista.getChildAt(i).findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    /** Opens the drawer and reads its rows: title and counter. */
    static List<String> gaveta(MainActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle();
        ListView gaveta = activity.findViewById(R.id.list_slidermenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < gaveta.getAdapter().getCount(); i++) {
            android.view.View row = gaveta.getAdapter().getView(i, null, gaveta);
            rows.add((((TextView) row.findViewById(R.id.title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.counter)).getText()).trim());
        }
        return rows;
    }

    static void toca(MainActivity activity, int row) {
        ListView gaveta = activity.findViewById(R.id.list_slidermenu);
        gaveta.performItemClick(null, row, row);
        idle();
    }
}
