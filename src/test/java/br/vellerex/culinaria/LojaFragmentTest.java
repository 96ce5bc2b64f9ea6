/*
 * Checks the store screen against a real local server. pacote writes small recipe packages into a
 * temporary folder, which StoreServer then serves on port 8089 with no accounts. The first test
 * waits for the drawer's store counter, installs a package from the list, and finds its category
 * and recipe in the drawer. The second starts no server and expects the failure message. fechaLoja
 * stops the server after each test.
 */
package br.vellerex.culinaria;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class LojaFragmentTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private HttpServer loja;

    /**
     * Runs even when the test failed, so the port is free for the next test; loja stays null in
     * the test that starts no server.
     */
    @After
    public void fechaLoja() {
        if (loja != null) {
            loja.stop(0);
        }
    }

    /**
     * Writes a one-recipe package: a segment with this id and name whose recipe id is the segment
     * id followed by 01 (10 gives 1001), with the given title, the segment name as category and 90
     * kcal; the other attributes are '-'.
     */
    private void pacote(String arquivo, int id, String nome, String titulo) throws Exception {
        Files.write(pasta.newFile(arquivo).toPath(), ("<conteudo><segmento id='" + id + "' nome='" + nome
                + "' imagem='-'><receita id='" + id + "01' titulo='" + titulo + "' dificuldade='-' tempopreparo='-'"
                + " rendimento='-' credito='-' culinarista='-' categoria='" + nome + "' caloria='90'>"
                + "<ingredientes>-</ingredientes><preparo>-</preparo></receita></segmento></conteudo>")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aPackagePickedInTheStoreInstallsOnceAndItsCategoryShowsInTheDrawer() throws Exception {
        // Two packages, one named .en and one .pt; the drawer counts both, but only the .en one is
        // expected in the list below.
        pacote("soups.en.xml", 10, "Soups", "Tomato soup");
        pacote("sopas.pt.xml", 11, "Sopas", "Sopa de tomate");
        loja = StoreServer.start(8089, pasta.getRoot(), Collections.emptyMap());
        MainActivity activity = Telas.start(null);
        // The store answers off the main thread, so espera polls until drawer row 1 shows the
        // count of 2.
        Telas.espera(() -> Telas.gaveta(activity).get(1).equals("Loja 2"));

        Telas.toca(activity, 1);
        // The fragment shown in content_frame has a ListView as its root view.
        ListView issues = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        Telas.espera(() -> issues.getAdapter().getCount() == 1);
        assertEquals("soups.en.xml", issues.getAdapter().getItem(0).toString());
        issues.performItemClick(null, 0, 0);
        // The install completes in the background, so the toast is awaited.
        Telas.espera(() -> "Pacote instalado".equals(ShadowToast.getTextOfLatestToast()));
        issues.performItemClick(null, 0, 0);
        // No wait here: a second click on an installed package must answer at once.
        assertEquals("Pacote já instalado", ShadowToast.getTextOfLatestToast());

        // Soups takes row 6, after Savoury at 5 and ahead of Sweets.
        assertEquals("Soups", Telas.gaveta(activity).get(6));
        Telas.toca(activity, 6);
        // Choosing the new category lists its one recipe, with the 90 kcal written by pacote.
        assertEquals(Arrays.asList("Tomato soup 90 kcal"), Telas.lista(activity));
    }

    @Test
    public void aStoreThatDoesNotAnswerGivesAMessage() throws Exception {
        MainActivity activity = Telas.start(null);
        Telas.toca(activity, 1);
        // Nothing listens on the port, so the fetch fails and a toast reports it; the store row
        // then carries no count.
        Telas.espera(() -> "A loja não respondeu".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Loja", Telas.gaveta(activity).get(1));
    }
}
