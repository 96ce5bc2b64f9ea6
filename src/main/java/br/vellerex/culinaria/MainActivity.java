/*
 * Main screen: a navigation drawer swaps the fragment in content_frame between the general recipe
 * list, the store, favorites, login or logout, and category lists, and search intents open a list
 * for the query. onCreate sets up the ActiveAndroid store database, the store singletons, the
 * drawer and toolbar, the first list and Play Services registration. It then builds one
 * ListaAdapter wrapped in an ad-inserting StreamAdRecyclerAdapter. As the ListaFragment delegate,
 * the activity refills that single adapter pair for every list shown. The drawer is rebuilt each
 * time it opens, and the issue count is fetched from the store only while mShouldLoadIssuesCount
 * allows.
 */
package br.vellerex.culinaria;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import br.vellerex.adapter.ListaAdapter;
import br.vellerex.adapter.NavDrawerListAdapter;
import br.vellerex.model.Categoria;
import br.vellerex.model.NavDrawerItem;
import br.vellerex.model.Receita;
import br.vellerex.repositorio.RepositorioReceita;
import br.vellerex.storecomponent.controller.Authentication;
import br.vellerex.storecomponent.controller.DownloadProcessor;
import br.vellerex.storecomponent.controller.Store;
import br.vellerex.storecomponent.controller.User;
import br.vellerex.storecomponent.listeners.CallbackTwo;
import br.vellerex.storecomponent.model.Login;
import br.vellerex.storecomponent.model.OwnedIssue;
import br.vellerex.storecomponent.model.Purchase;
import br.vellerex.storecomponent.web.types.Issue;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.avocarrot.sdk.nativead.ListNativeAdView;
import com.avocarrot.sdk.nativead.recyclerview.StreamAdRecyclerAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements ListaFragment.Delegate {

    private FragmentManager fragmentManager;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String titulo = null;
    private ActionBar actionBar;
    /**
     * Drawer row last clicked; it is checked again after each drawer rebuild so the highlight
     * survives the new adapter.
     */
    private int rowPressed = 0;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private String[] navMenuTitles;
    private InterstitialAdManager mInterstitialAdManager;
    private ProgressBar progressBar;
    /**
     * Issue count from the last successful store fetch, shown as a badge on the store row when
     * above zero.
     */
    private int mIssuesCount = 0;
    /**
     * There is only one pair per activity: every ListaFragment gets mAdsAdapter, whose wrapped
     * mInnerAdapter holds the current recipes.
     */
    private StreamAdRecyclerAdapter mAdsAdapter;
    private ListaAdapter mInnerAdapter;

    /**
     * True until a fetch succeeds; each drawer click sets it again so the next opening fetches
     * again.
     */
    private boolean mShouldLoadIssuesCount = true;

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is initialized at each start, and each onStartSession pairs with onEndSession in
        // onStop.
        FlurryAgent.init(this, Constants.FLURRY);
        FlurryAgent.onStartSession(this, Constants.FLURRY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the three store model classes in a database named store.db; ActiveAndroid must
        // be initialized before those models are used.
        Configuration dbConfiguration = new Configuration.Builder(this)
                .setDatabaseName("store.db")
                .addModelClasses(Login.class, Purchase.class, OwnedIssue.class)
                .create();

        ActiveAndroid.initialize(dbConfiguration);

        setContentView(R.layout.activity_main);

        Authentication.getInstance().autoLogin();

        // Configure download listeners
        DownloadProcessor.getInstance().setup(this);

        fragmentManager = getSupportFragmentManager();
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

        titulo = getString(R.string.title_activity_main);

        // Registered in onResume and unregistered in onPause, so only broadcasts that arrive while
        // the activity is in front are logged. It only reads the "sentTokenToServer" flag and logs
        // the outcome.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);
                if (sentToken) {
                    Log.i(Constants.TAG, getString(R.string.gcm_send_message));
                } else {
                    Log.i(Constants.TAG, getString(R.string.token_error_message));
                }
            }
        };

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // getting the Drawer layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // getting actionbar
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // enabling action bar app icon and behaving it as toggle button
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                setTitle(titulo);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {

                setTitle(titulo);

                // Rebuilding at each opening picks up changes to the favorites count, the login
                // state and the categories.
                updateDrawItens(mIssuesCount);

                // set item as selected to persist highlight
                mDrawerList.setItemChecked(rowPressed, true);

                invalidateOptionsMenu();
            }
        };

        // The toggle also receives drawer events, so its indicator follows the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        if(toolbar != null) {
            setSupportActionBar(toolbar);
        }
        actionBar = getSupportActionBar();

        // actionBar must be set before any setTitle call, since the setTitle override writes to
        // it; handleIntent below depends on this.
        actionBar.setDisplayHomeAsUpEnabled(true);
        mDrawerToggle.syncState();

        // displaying items em contentView; a recreated activity keeps the fragment it restored
        if (savedInstanceState == null) {
            // The commit runs asynchronously, so the fragment resumes and calls getAdapter only
            // after the end of onCreate has built the adapters.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, ListaFragment.newInstance(Constants.PESQUISAGERAL, this))
                    .commit();
        }

        // The registration service starts only if checkPlayServices reports success; otherwise
        // that method has already shown a dialog or finished the activity.
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        } else {
            Log.i(Constants.TAG, "nao suporta gms");
        }

        // A launch search intent replaces the general list committed just above; it was handled
        // already when the activity is recreated.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }

        mInterstitialAdManager = new InterstitialAdManager(this, true, false);

        NativeAdAdapterManager adapterManager = new NativeAdAdapterManager(this);

        // The wrapper inserts native ads into the ListaAdapter stream. adapterManager receives its
        // events and gets the built wrapper afterwards, because the builder needs the manager
        // first.
        mAdsAdapter = new StreamAdRecyclerAdapter.Builder()
                .setAdapter(mInnerAdapter = new ListaAdapter(this))
                .setAdUnitId("YOUR_AVOCARROT_AD_UNIT_ID")
                .setViewBuilder(ListNativeAdView.BUILDER)
                .setEventCallback(adapterManager)
                .build(this);

        adapterManager.setAdapter(mAdsAdapter);
    }

    /**
     * Rebuilds the whole drawer list in a fixed order that DrawerItemClickListener depends on: 0
     * home, 1 store, 2 favorites, 3 login or logout, 4 a row titled from navMenuTitles[1], then
     * one row per category from 5 on.
     */
    private void updateDrawItens(int issuesCount) {
        // build nav drawer items from string arrays
        navDrawerItems = new ArrayList<>();

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], R.drawable.ic_home));

        if (issuesCount > 0) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.ic_store, true,
                    Integer.toString(mIssuesCount)));
        } else {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], R.drawable.ic_store
            ));
        }
        // The favorites count is read fresh on every build.
        int totalFavoritos = RepositorioReceita.totalFavoritos(this);
        navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], R.drawable.ic_bookmark,
                true, String.valueOf(totalFavoritos)));

        if (User.getInstance().isLoggedIn()) {
            navDrawerItems.add(new NavDrawerItem(getString(R.string.menudraw_logout), R.drawable.ic_user));
        } else {
            navDrawerItems.add(new NavDrawerItem(getString(R.string.menudraw_login), R.drawable.ic_user));
        }

        navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], true));

        List<Categoria> categorias = RepositorioReceita.listarSegmentos(this);
        for (Categoria categoria : categorias) {
            navDrawerItems.add(new NavDrawerItem(categoria));
        }

        // setting the nav drawer list adapter
        NavDrawerListAdapter adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);

        mDrawerList.setAdapter(adapter);

        // The flag drops before the recursive call on success, so that call rebuilds the rows with
        // the count and does not fetch again. On failure the flag stays set, and the next drawer
        // opening retries.
        if (mShouldLoadIssuesCount) {
            Store.getInstance().getIssues("", new CallbackTwo<List<Issue>, Exception>() {
                @Override
                public void process(List<Issue> issues, Exception ex) {
                    if (ex == null) {
                        mShouldLoadIssuesCount = false;
                        mIssuesCount = issues.size();
                        updateDrawItens(mIssuesCount);
                        // The rebuild installs a new adapter, so the checked row has to be set
                        // again.
                        mDrawerList.setItemChecked(rowPressed, true);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Read at each invalidateOptionsMenu, which both drawer callbacks call.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);

        // Hide items when drawer is open
        menu.findItem(R.id.action_websearch).setVisible(!drawerOpen);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retorno;

        // The toggle consumes home presses that open or close the drawer. Other items fall
        // through, and super still runs after the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            retorno = true;
        } else {
            switch (item.getItemId()) {
                // Responder ao botão de acção do ícone da app

                case R.id.action_websearch:
                // The search action and home both start the system search UI when the toggle did
                // not take the press.
                case android.R.id.home:
                    onSearchRequested();
                    break;

            }
            retorno = super.onOptionsItemSelected(item);
        }

        return retorno;
    }

    @Override
    public RecyclerView.Adapter getAdapter(ListaFragment fragment, List<Receita> receitas) {
        mInnerAdapter.setRecipes(receitas);
        mAdsAdapter.loadAd();
        mAdsAdapter.notifyDataSetChanged();
        return mAdsAdapter;
    }

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // rowPressed is stored before branching so the next drawer opening highlights it; the
            // flag forces a new issue fetch.
            rowPressed = position;
            mShouldLoadIssuesCount = true;

            progressBar.setVisibility(View.VISIBLE);

            // The progress bar is shown briefly: a handler on the main thread hides it after 150
            // ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 150);

            if (position == 0) {

                showContent(ListaFragment.newInstance(Constants.PESQUISAGERAL, MainActivity.this));

                titulo = getString(R.string.title_activity_main);

            } else if (position == 1) {

                titulo = getString(R.string.title_activity_loja);

                showContent(LojaFragment.newInstance());

            } else if (position == 2) {

                titulo = getString(R.string.menu_actionbar_tab_bookmarks);

                showContent(ListaFragment.newInstance(Constants.FAVORITAS, MainActivity.this));

            } else if (position == 3) {

                // Login state picks the action: logged-in users are logged out, and others get the
                // login dialog. The row label built in updateDrawItens follows the same test.
                if (User.getInstance().isLoggedIn()) {
                    setTitle(getString(R.string.menudraw_logout));
                    Authentication.getInstance().logout();
                } else {
                    setTitle(getString(R.string.title_activity_login));
                    showLoginDialog();
                }

            } else {

                // Rows from 4 on are looked up in navDrawerItems. Only category rows act, so row 4
                // only closes the drawer.
                NavDrawerItem navDrawerItem = navDrawerItems.get(position);
                if (navDrawerItem.isCategory()) {
                    Categoria categoria = navDrawerItem.getSegmento();
                    showContent(ListaFragment.newInstance(categoria, MainActivity.this));
                    titulo = categoria.getNome();
                }
            }

            // Fecha a gaveta do menu.
            mDrawerLayout.closeDrawer(GravityCompat.START);

            // Actualiza o título da actionbar para o valor do item seleccionado.
            setTitle(titulo);

            // Every click reloads the banner ad, including clicks that change no content.
            getBannerAdManager().reload();
        }
    }

    /**
     * Returns true only when Play Services are available. A resolvable problem shows the system
     * error dialog, and any other problem finishes the activity; both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, 9000)
                        .show();
            } else {
                Log.i(Constants.TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces the content without adding to the back stack, so Back does not return to the
     * previous list.
     */
    private void showContent(Fragment content) {
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, content)
                .commit();
    }

    private void showLoginDialog() {
        FragmentManager fm = getSupportFragmentManager();
        LoginFragment dialogFragment = LoginFragment.newInstance();
        dialogFragment.show(fm, getString(R.string.title_login_display));
    }

    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this search intent rather than the launch
        // one.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Titles go to the support action bar, not the activity title; actionBar is null until
     * onCreate sets it.
     */
    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    private void handleIntent(Intent intent) {
        // Only search intents act; any other action leaves the current content in place.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // Obter a consulta que foi inserida na barra de pesquisa
            // ou ter vindo de uma sugestão.
            String textoPesquisa = intent.getStringExtra(SearchManager.QUERY);

            Map<String, String> recipeParams = new HashMap<String, String>();
            recipeParams.put("Pesquisa", textoPesquisa);
            FlurryAgent.logEvent("Receita_pesquisada", recipeParams);

            // titulo keeps the query, so the drawer callbacks restore it as the title.
            titulo = textoPesquisa;
            setTitle(titulo);

            // Apresenta uma lista com as receitas encontradas.
            showContent(ListaFragment.newInstance(textoPesquisa, this));
        }
    }
}
