/*
 * Shows a list of recipes loaded for one kind of search, lets the user filter it into calorie
 * bands with tabs, and opens a recipe's detail screen on click. A factory stores the search kind
 * and its key in the arguments. onCreateView reads the kind and wires the tabs, clicks and a Teads
 * ad view. onResume loads the recipes, rebuilds the tabs and asks the Delegate for an adapter, and
 * each tab selection recomputes the shown subset and asks again. The loaded list is a static
 * field, so every instance of the fragment shares it.
 */
package br.vellerex.culinaria;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.vellerex.model.Categoria;
import br.vellerex.model.Receita;
import br.vellerex.repositorio.RepositorioReceita;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.teads.sdk.android.AdFailedReason;
import tv.teads.sdk.android.CustomAdView;
import tv.teads.sdk.android.TeadsListener;

public class ListaFragment extends BaseFragment {

    /**
     * Supplies the adapter for a list of recipes. The fragment calls it after each load and each
     * tab change, and installs whatever adapter it returns on the recycler view.
     */
    interface Delegate {
        RecyclerView.Adapter getAdapter(ListaFragment fragment, List<Receita> receitas);
    }

    private RecyclerView mRecipesView;
    /**
     * Static: the last list any instance loaded in onResume, and the source that tab filtering
     * reads.
     */
    private static List<Receita> listaReceitas;
    /**
     * The recipes on screen: the whole list, or the band of the selected tab. Clicks index it.
     */
    private List<Receita> receitasExibidas;
    private View rootView;
    /**
     * Search kind from the "tipoPesquisa" argument; onResume compares it against the Constants
     * values.
     */
    private int pesquisa;
    private Delegate mDelegate;
    private CustomAdView mAdView;
    /**
     * Three inclusive [low, high] calorie bands built by setupTabs; the tab at position n uses
     * entry n - 1.
     */
    private List<Pair<Long, Long>> caloriesRanges = new ArrayList<>();

    /**
     * Stores only the search kind and no key, so it suits kinds that need none, such as the
     * general and favorites lists.
     */
    public static ListaFragment newInstance(int tipoPesquisa, Delegate delegate) {

        ListaFragment fragment = new ListaFragment();

        fragment.mDelegate = delegate;
        final Bundle args = new Bundle();
        args.putInt("tipoPesquisa", tipoPesquisa);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the text as "pesquisa" under the custom search kind, and onResume reads it back to
     * run the search. The text is also logged to Flurry as an event name.
     */
    public static ListaFragment newInstance(String pesquisa, Delegate delegate) {

        ListaFragment fragment = new ListaFragment();
        fragment.mDelegate = delegate;
        final Bundle args = new Bundle();
        args.putInt("tipoPesquisa", Constants.PESQUISACUSTOMIZADA);
        args.putSerializable("pesquisa", pesquisa);
        fragment.setArguments(args);

        FlurryAgent.logEvent(pesquisa);
        return fragment;
    }

    /**
     * Stores the category as "categoria", and onResume uses its segment id to list its recipes.
     * segmento must not be null, because its name is logged here.
     */
    public static ListaFragment newInstance(Categoria segmento, Delegate delegate) {

        ListaFragment fragment = new ListaFragment();
        fragment.mDelegate = delegate;
        final Bundle args = new Bundle();
        args.putInt("tipoPesquisa", Constants.PESQUISACATEGORIA);
        args.putSerializable("categoria", segmento);
        fragment.setArguments(args);

        FlurryAgent.logEvent(segmento.getNome());

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates has no delegate from a factory; its host supplies it.
        if (mDelegate == null) {
            mDelegate = (Delegate) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.content_lista_fragment, container, false);

        // The arguments set by a factory are required, and a fragment built without them fails
        // here.
        pesquisa = getArguments().getInt("tipoPesquisa");

        TabLayout tabs = (TabLayout) rootView.findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the "all" tab and shows the whole list again; any other position
                // indexes caloriesRanges at position - 1.
                switch (tab.getPosition()) {
                    case 0:
                        receitasExibidas = listaReceitas;
                        break;
                    default:
                        // Tab positions 1 to 3 map to bands 0 to 2, and both bounds are inclusive.
                        Pair<Long, Long> range = caloriesRanges.get(tab.getPosition() - 1);
                        List<Receita> recipes = new ArrayList<>();
                        for (Receita recipe : listaReceitas) {
                            if (recipe.getCaloria() >= range.first && recipe.getCaloria() <= range.second) {
                                recipes.add(recipe);
                            }
                        }
                        receitasExibidas = recipes;
                }
                // Each selection requests an adapter again; with the MainActivity delegate, the
                // same adapter object comes back refilled.
                mRecipesView.setAdapter(mDelegate.getAdapter(ListaFragment.this, receitasExibidas));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRecipesView = (RecyclerView) rootView.findViewById(R.id.listView);
        mRecipesView.setLayoutManager(new LinearLayoutManager(getActivity()));

        RecyclerViewItemSelection.addTo(mRecipesView).setOnItemClickListener(new RecyclerViewItemSelection.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                Map<String, String> recipeParams = new HashMap<String, String>();
                // Positions index the list on screen, the one the adapter was built from.
                recipeParams.put("Titulo", receitasExibidas.get(position).titulo);
                FlurryAgent.logEvent("Receita_acessada", recipeParams);

                final Intent intent = new Intent(getContext(), DetalheActivity.class);
                intent.putExtra("receita", receitasExibidas.get(position));
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
            }
        });

        mAdView = (CustomAdView) rootView.findViewById(R.id.teads_ad_view);
        mAdView.setPid(88109);
        mAdView.setListener(new TeadsListener() {
            @Override
            public void onAdFailedToLoad(AdFailedReason adFailedReason) {
                super.onAdFailedToLoad(adFailedReason);
                System.out.println("adFailedReason = " + adFailedReason.getErrorMessage());
            }
        });

        // Requests the ad and displays it in the layout
        mAdView.load();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks the loader by search kind. The list is reloaded on every resume, so changes in
        // storage show after returning from another screen. For any other kind, no branch runs and
        // the list from the previous load stays.
        if (pesquisa == Constants.PESQUISAGERAL) {
            listaReceitas = RepositorioReceita.listarReceitas(getActivity());

        } else if (pesquisa == Constants.PESQUISACATEGORIA) {

            final Categoria segmento = (Categoria) getArguments().getSerializable("categoria");
            listaReceitas = RepositorioReceita.listarReceitasPorSegmento(getActivity(), segmento.getIdSegmento());
        } else if (pesquisa == Constants.PESQUISACUSTOMIZADA) {

            String chavePesquisa = getArguments().getString("pesquisa");
            listaReceitas = RepositorioReceita.pesquisaReceitas(getActivity(), chavePesquisa);

            // An empty custom search still builds the "all" tab and an empty adapter; only the
            // toast tells the user.
            if (listaReceitas.size() <= 0) {

                Toast.makeText(getActivity(), getString(R.string.msg_no_results_found), Toast.LENGTH_LONG).show();
            }

        } else if (pesquisa == Constants.FAVORITAS) {

            listaReceitas = RepositorioReceita.listarReceitasFavoritas(getActivity());

        }

        // Tabs are rebuilt first so that caloriesRanges matches the new list before any tab
        // filters it.
        setupTabs((TabLayout) rootView.findViewById(R.id.tabs), listaReceitas);
        // Starts on the unfiltered list.
        mRecipesView.setAdapter(mDelegate.getAdapter(this, listaReceitas));

        // Ad view lifecycle: it loads in onCreateView, resumes and pauses with the fragment, and
        // is cleaned in onDestroy.
        mAdView.requestResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        mAdView.requestPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdView.clean();

    }

    /**
     * Rebuilds the tabs from scratch: an "all" tab always, plus three calorie-band tabs only when
     * there are more than three recipes.
     */
    private void setupTabs(TabLayout tabs, List<Receita> recipes) {
        tabs.removeAllTabs();

        tabs.addTab(tabs.newTab().setText(R.string.all));

        if (recipes.size() > 3) {
            // min starts at Long.MAX_VALUE and max at 0, so the first recipe sets min and any
            // nonnegative calorie value can raise max.
            long minCal = Long.MAX_VALUE;
            long maxCal = 0;
            for (Receita recipe : recipes) {
                long cal = recipe.getCaloria();
                if (cal < minCal) {
                    minCal = cal;
                }
                if (cal > maxCal) {
                    maxCal = cal;
                }
            }

            // Integer division splits the span into thirds. For example, calories from 100 to 400
            // give range 100 and the bands 100-200, 201-299 and 300-400.
            long range = (maxCal - minCal) / 3;

            // Cleared only when new bands are built; with three or fewer recipes the previous
            // bands stay, but no tab points at them.
            caloriesRanges.clear();
            caloriesRanges.add(new Pair<>(minCal, minCal + range));
            caloriesRanges.add(new Pair<>(minCal + range + 1, maxCal - range - 1));
            caloriesRanges.add(new Pair<>(maxCal - range, maxCal));

            for (Pair<Long, Long> calorieRange : caloriesRanges) {
                tabs.addTab(tabs.newTab().setText(getString(R.string.template_calorie_range,
                        Long.toString(calorieRange.first), Long.toString(calorieRange.second))));
            }
        }
    }
}
