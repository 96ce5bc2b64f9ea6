/*
 * Stored as one row of the Logins table, with its email in the Email column; ActiveAndroid uses
 * the no-argument constructor to build rows it loads.
 */
package br.vellerex.storecomponent.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * The account signed in to the store.
 */
@Table(name = "Logins")
public class Login extends Model {

    @Column(name = "Email")
    private String email;

    public Login() {
    }

    public Login(String email) {
        this.email = email;
    }
}
