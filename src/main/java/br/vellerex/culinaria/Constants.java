/*
 * Holds app-wide constants in a class that cannot be instantiated.
 */
package br.vellerex.culinaria;

/**
 * Values shared across the app: the log tag, the analytics key, the search types of
 * ListaFragment and the store's address.
 */
public final class Constants {

    public static final String TAG = "Culinaria";
    public static final String FLURRY = "FLURRY_API_KEY";

    /**
     * Search-type codes are distinct ints compared by value, so a new search type needs an unused
     * number.
     */
    public static final int PESQUISAGERAL = 1;
    public static final int PESQUISACATEGORIA = 2;
    public static final int PESQUISACUSTOMIZADA = 3;
    public static final int FAVORITAS = 4;

    /**
     * The store's web API and sign-in; here the stand-in server of stubs/storeserver on this
     * machine.
     */
    public static final String STORE_URL = "http://localhost:8089/";

    private Constants() {
    }
}
