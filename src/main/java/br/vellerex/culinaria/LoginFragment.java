/*
 * Dialog that reads the email and password when the entrar button is clicked and passes them to
 * Authentication.login. The reply arrives through the callback and ends in one of three outcomes:
 * an exception shows the loja_erro text, acceptance closes the dialog, and refusal shows
 * login_recusado.
 */
package br.vellerex.culinaria;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.vellerex.storecomponent.controller.Authentication;
import br.vellerex.storecomponent.listeners.CallbackTwo;

/**
 * Signs in to the store with an email and a password; a refusal or a store that does not answer
 * is told in the dialog.
 */
public class LoginFragment extends DialogFragment {

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);
        final TextView mensagem = (TextView) view.findViewById(R.id.mensagem);
        view.findViewById(R.id.entrar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so each click sends what is typed then, and
                // each click starts a new sign-in request.
                String email = ((EditText) view.findViewById(R.id.email)).getText().toString();
                String senha = ((EditText) view.findViewById(R.id.senha)).getText().toString();
                Authentication.getInstance().login(email, senha, new CallbackTwo<Boolean, Exception>() {
                    @Override
                    public void process(Boolean entrou, Exception ex) {
                        // The exception is checked first because on failure entrou is null, and
                        // unboxing it in the next test would throw.
                        if (ex != null) {
                            mensagem.setText(R.string.loja_erro);
                        } else if (entrou) {
                            // Allowing state loss lets the dismiss go through even when the reply
                            // arrives after the activity saved its state.
                            dismissAllowingStateLoss();
                        } else {
                            mensagem.setText(R.string.login_recusado);
                        }
                    }
                });
            }
        });
        return view;
    }
}
