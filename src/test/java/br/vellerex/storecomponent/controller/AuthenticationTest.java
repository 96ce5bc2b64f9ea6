/*
 * Checks sign-in against the local store server. entra fills the login dialog and waits for its
 * answer. The test tries first with no server, then with a wrong password, then with the right
 * one. It then starts MainActivity anew with memory cleared, to check that the sign-in is read
 * back, and that signing out removes it for the following start.
 */
package br.vellerex.storecomponent.controller;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.vellerex.culinaria.MainActivity;
import br.vellerex.culinaria.R;
import br.vellerex.culinaria.Telas;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private HttpServer loja;

    @After
    public void fechaLoja() {
        // Frees port 8089 for later tests.
        loja.stop(0);
    }

    /**
     * Clears the message so a new answer can be told from the last one, then fills the form and
     * clicks; it waits for a message or for the dialog to leave its window, which comes back as an
     * empty string.
     */
    private static String entra(View dialogo, String senha) throws InterruptedException {
        TextView mensagem = dialogo.findViewById(R.id.mensagem);
        mensagem.setText("");
        ((EditText) dialogo.findViewById(R.id.email)).setText("ana@vellerex.br");
        ((EditText) dialogo.findViewById(R.id.senha)).setText(senha);
        dialogo.findViewById(R.id.entrar).performClick();
        Telas.espera(() -> mensagem.length() > 0 || !dialogo.isAttachedToWindow());
        return mensagem.getText().toString();
    }

    @Test
    public void signInIsKeptForTheNextStartUntilLogout() throws Exception {
        MainActivity activity = Telas.start(null);
        Telas.toca(activity, 3);
        View dialogo = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login")).getView();
        // No server yet on the port, so the first attempt gets the no-answer message.
        assertEquals("A loja não respondeu", entra(dialogo, "segredo"));

        // Serves the current folder as packages, with one account.
        loja = StoreServer.start(8089, new File("."), Collections.singletonMap("ana@vellerex.br", "segredo"));
        assertEquals("E-mail ou senha incorretos", entra(dialogo, "errada"));
        // An empty message means the dialog closed on success, and drawer row 3 then reads Sair.
        assertEquals("", entra(dialogo, "segredo"));
        assertEquals("Sair", Telas.gaveta(activity).get(3));

        // A new start: nobody is signed in in memory, and autoLogin reads the kept Login.
        User.getInstance().setLogin(null);
        activity = Telas.start(null);
        // The drawer still reads Sair after the fresh start, so the Login was read back from the
        // database.
        assertEquals("Sair", Telas.gaveta(activity).get(3));
        Telas.toca(activity, 3);
        // Tapping Sair signs out, and the following fresh start reads Entrar, so the stored Login
        // is gone too.
        assertEquals("Entrar", Telas.gaveta(activity).get(3));
        assertEquals("Entrar", Telas.gaveta(Telas.start(null)).get(3));
    }
}
