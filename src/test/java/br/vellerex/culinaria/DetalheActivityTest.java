/*
 * Checks the recipe detail screen reached from MainActivity's list. abre clicks a row, takes the
 * intent the list activity started, checks that it targets DetalheActivity and builds the detail
 * from that same intent, so the detail gets exactly the extras MainActivity sent. One test checks
 * the transition animations and the fields shown. The other marks and unmarks a favourite and
 * follows it through the drawer counter and the favourites list.
 */
package br.vellerex.culinaria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetalheActivityTest {

    /** Clicks a row of the list on screen and opens the detail that MainActivity started. */
    private static DetalheActivity abre(MainActivity activity, int row) {
        // Telas.lista idles the looper first, so the RecyclerView has laid out its rows before
        // getChildAt; row counts only rows attached on screen.
        Telas.lista(activity);
        ((RecyclerView) activity.findViewById(R.id.listView)).getChildAt(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call to abre
        // consumes the one its own click caused.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetalheActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetalheActivity.class, intent).setup().get();
    }

    @Test
    public void aClickOpensTheRecipeWithTheAnimations() {
        MainActivity activity = Telas.start(null);
        DetalheActivity detalhe = abre(activity, 3);
        // The animations are read off the list activity, the one that started the detail, not off
        // the detail itself.
        assertEquals(R.anim.enter_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        // Row 3 is the fourth row of the full list, Milk pudding at 450 kcal, so the detail must
        // show that same recipe.
        assertEquals("Milk pudding", ((TextView) detalhe.findViewById(R.id.titulo)).getText());
        assertEquals("450 kcal", ((TextView) detalhe.findViewById(R.id.caloria)).getText());
        assertEquals("Preparo: 90 min", ((TextView) detalhe.findViewById(R.id.tempo)).getText());
    }

    @Test
    public void markingAndUnmarkingAFavouriteUpdatesTheDrawerAndTheFavouritesList() {
        MainActivity activity = Telas.start(null);
        // Row 0 of the full list is Carrot cake, which becomes the one favourite.
        Button favorito = abre(activity, 0).findViewById(R.id.favorito);
        assertEquals("Favoritar", favorito.getText());
        favorito.performClick();
        assertEquals("Desfavoritar", favorito.getText());

        // Drawer row 2 joins Favoritas with its counter, so one favourite reads 'Favoritas 1'.
        assertEquals("Favoritas 1", Telas.gaveta(activity).get(2));
        Telas.toca(activity, 2);
        assertEquals(Arrays.asList("Carrot cake 380 kcal"), Telas.lista(activity));

        // After toca(2) the list holds only favourites, so row 0 is Carrot cake again; its new
        // detail still reads Desfavoritar, so the mark outlives the first detail.
        favorito = abre(activity, 0).findViewById(R.id.favorito);
        assertEquals("Desfavoritar", favorito.getText());
        favorito.performClick();
        assertEquals("Favoritas 0", Telas.gaveta(activity).get(2));
        Telas.toca(activity, 2);
        // Unmarking the only favourite leaves an empty list with no placeholder row.
        assertEquals(Collections.emptyList(), Telas.lista(activity));
    }
}
