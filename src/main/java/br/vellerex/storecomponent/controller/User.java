/*
 * Keeps one process-wide sign-in state: isLoggedIn is true while a Login is set, and only code in
 * this package can set or read that Login.
 */
package br.vellerex.storecomponent.controller;

import br.vellerex.storecomponent.model.Login;

/**
 * Who is signed in to the store, if anyone.
 */
public class User {

    private static final User INSTANCE = new User();

    private Login login;

    public static User getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return login != null;
    }

    Login getLogin() {
        return login;
    }

    void setLogin(Login login) {
        this.login = login;
    }
}
