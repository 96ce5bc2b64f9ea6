/*
 * Checks MainActivity on the five bundled recipes, reading the screen through Telas. The tests
 * cover the toolbar title and full list at start, the calorie tabs and which recipe a click opens,
 * the drawer rows and a category's list, and searches sent at launch and to a running activity.
 * Two more check that the chosen list survives recreation and that the ad wrapper adds no rows
 * when empty.
 */
package br.vellerex.culinaria;

import static br.vellerex.culinaria.Telas.lista;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.vellerex.model.Receita;

import com.avocarrot.sdk.nativead.recyclerview.StreamAdRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The five bundled recipes as Telas.lista prints them, in the order the unfiltered list shows
     * them, which is by title.
     */
    private static final List<String> TODAS = Arrays.asList("Carrot cake 380 kcal", "Fruit salad 120 kcal",
            "Lasagna 600 kcal", "Milk pudding 450 kcal", "Vegetable soup 250 kcal");

    @Test
    public void startShowsToolbarAndListsEveryRecipe() {
        MainActivity activity = Telas.start(null);
        assertEquals("Culinária", Telas.titulo(activity));
        assertEquals(TODAS, lista(activity));
    }

    @Test
    public void calorieTabsFilterTheListAndClicksOpenTheRecipeShown() {
        MainActivity activity = Telas.start(null);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // Tab 3 keeps Lasagna at 600 and Milk pudding at 450 and drops Carrot cake at 380, so 600
        // itself falls inside the range.
        assertEquals("440-600 kcal", tabs.getTabAt(3).getText());

        tabs.getTabAt(3).select();
        assertEquals(Arrays.asList("Lasagna 600 kcal", "Milk pudding 450 kcal"), lista(activity));
        ((RecyclerView) activity.findViewById(R.id.listView)).getChildAt(1).performClick();
        // Row 1 of the filtered list is Milk pudding, not Fruit salad from row 1 of the full list,
        // so the click opens the recipe at the shown position.
        Intent detalhe = shadowOf(activity).getNextStartedActivity();
        // The recipe travels as a Serializable extra named receita.
        assertEquals("Milk pudding", ((Receita) detalhe.getSerializableExtra("receita")).titulo);

        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Fruit salad 120 kcal", "Vegetable soup 250 kcal"), lista(activity));
        // Tab 0 is the unfiltered list.
        tabs.getTabAt(0).select();
        assertEquals(TODAS, lista(activity));
    }

    @Test
    public void drawerRowsFollowMainActivityAndACategoryListsItsRecipes() {
        MainActivity activity = Telas.start(null);
        // Rows 0 to 3 are fixed entries, 4 is the Categorias header, and from 5 there is one row
        // per category; Favoritas shows its count and Loja none yet.
        assertEquals(Arrays.asList("Início", "Loja", "Favoritas 0", "Entrar", "Categorias", "Savoury", "Sweets"),
                Telas.gaveta(activity));

        Telas.toca(activity, 5);
        // Row 5 is Savoury, and the toolbar title takes the category's name.
        assertEquals("Savoury", Telas.titulo(activity));
        assertEquals(Arrays.asList("Lasagna 600 kcal", "Vegetable soup 250 kcal"), lista(activity));
        // Three recipes or fewer: only the "all" tab.
        assertEquals(1, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());

        // The header is not a category: the list stays.
        Telas.toca(activity, 4);
        assertEquals(2, lista(activity).size());
    }

    @Test
    public void searchListsMatchesAtLaunchAndInTheRunningActivity() {
        Intent pesquisa = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "eggs");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pesquisa).setup();
        // The title shows the query itself, and two of the five recipes match it.
        assertEquals("eggs", Telas.titulo(controller.get()));
        assertEquals(Arrays.asList("Carrot cake 380 kcal", "Milk pudding 450 kcal"), lista(controller.get()));

        // newIntent hands a second search to the running activity; nothing matches, so the list
        // empties and a toast says so.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "chocolate"));
        assertEquals(0, lista(controller.get()).size());
        assertEquals("Nenhuma receita encontrada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theChosenListStaysWhenTheActivityIsRecreated() {
        Intent pesquisa = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "eggs");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, pesquisa).setup();
        // Opens the drawer before its row is tapped.
        Telas.gaveta(controller.get());
        Telas.toca(controller.get(), 5);
        // recreate destroys and rebuilds the activity with its saved state; the category chosen
        // after the search must come back, not the search.
        controller.recreate();
        assertEquals(Arrays.asList("Lasagna 600 kcal", "Vegetable soup 250 kcal"), lista(controller.get()));
    }

    @Test
    public void listsWorkAroundTheEmptyAdSlots() {
        MainActivity activity = Telas.start(null);
        RecyclerView lista = activity.findViewById(R.id.listView);
        // The list's adapter is the ad library's wrapper; with no ads loaded its count equals the
        // five recipes, and the ad container holds no views.
        assertEquals(StreamAdRecyclerAdapter.class, lista.getAdapter().getClass());
        assertEquals(TODAS.size(), lista.getAdapter().getItemCount());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.teads_ad_view)).getChildCount());
    }
}
