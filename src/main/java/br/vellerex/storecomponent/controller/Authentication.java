/*
 * Singleton that signs in against the store's login endpoint and mirrors the result in User and in
 * a Login row saved through ActiveAndroid. login posts the form on a background thread through
 * Store, saves and installs the Login only on acceptance, then forwards the outcome. autoLogin
 * puts the first saved Login into User, and logout deletes that row and clears User.
 */
package br.vellerex.storecomponent.controller;

import br.vellerex.storecomponent.listeners.CallbackTwo;
import br.vellerex.storecomponent.model.Login;

import com.activeandroid.query.Select;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Signs in to the store and keeps the Login in store.db until logout.
 */
public class Authentication {

    private static final Authentication INSTANCE = new Authentication();

    public static Authentication getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in again with the Login kept by the last sign-in, if there is one.
     */
    public void autoLogin() {
        // executeSingle returns the first Login row, or null when there is none, so User gets null
        // when nobody has signed in.
        User.getInstance().setLogin(new Select().from(Login.class).<Login>executeSingle());
    }

    /**
     * The callback gets true when the store accepts the account, false when it refuses it, or the
     * exception when it does not answer.
     */
    public void login(final String email, final String password, final CallbackTwo<Boolean, Exception> callback) {
        Store.inBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The values are URL-encoded so that characters such as & or = in the password do
                // not split the form fields.
                HttpURLConnection connection = Store.open("login", "email=" + URLEncoder.encode(email, "UTF-8")
                        + "&password=" + URLEncoder.encode(password, "UTF-8"));
                // Only HTTP 200 counts as accepted; any other status, such as 401, yields false
                // without an exception.
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            }
        }, new CallbackTwo<Boolean, Exception>() {
            @Override
            public void process(Boolean accepted, Exception ex) {
                // accepted is null whenever ex is set, so ex must be tested first to avoid
                // unboxing null.
                if (ex == null && accepted) {
                    Login login = new Login(email);
                    login.save();
                    User.getInstance().setLogin(login);
                }
                // The caller is told in every case; on success the Login is already saved and
                // installed.
                callback.process(accepted, ex);
            }
        });
    }

    public void logout() {
        User.getInstance().getLogin().delete();
        User.getInstance().setLogin(null);
    }
}
