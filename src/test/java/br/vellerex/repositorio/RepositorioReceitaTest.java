/*
 * Checks RepositorioReceita on the bundled recipes through the test application context. One test
 * switches the device language between two calls and expects the next call to return Portuguese
 * recipes and segments, with the same count. The other checks the category names offered for
 * filtering.
 */
package br.vellerex.repositorio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RepositorioReceitaTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aNewDeviceLanguageReloadsTheBundledRecipesAtTheNextOpen() {
        // The first call loads the English recipes under the default qualifiers.
        assertEquals("Carrot cake", RepositorioReceita.listarReceitas(ctx).get(0).titulo);
        Locale antes = Locale.getDefault();
        try {
            // Both the resource qualifiers and the JVM default locale are switched, and the next
            // call is expected to reload without any restart.
            RuntimeEnvironment.setQualifiers("pt-rBR");
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("Bolo de cenoura", RepositorioReceita.listarReceitas(ctx).get(0).titulo);
            // The reload replaces the recipes rather than adding to them: still five.
            assertEquals(5, RepositorioReceita.listarReceitas(ctx).size());
            assertEquals("Doces", RepositorioReceita.listarSegmentos(ctx).get(0).getNome());
        } finally {
            // Restores only the JVM locale; Robolectric resets qualifiers between tests.
            Locale.setDefault(antes);
        }
    }

    @Test
    public void listarCategoriasGivesTodasThenEachCategoryOnce() {
        // Todas comes first, then each category once, here Savoury and Sweets.
        assertArrayEquals(new String[]{"Todas", "Savoury", "Sweets"}, RepositorioReceita.listarCategorias(ctx));
    }
}
