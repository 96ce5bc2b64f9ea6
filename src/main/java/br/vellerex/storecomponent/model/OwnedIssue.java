/*
 * Keeps one row per installed issue package in the OwnedIssues table, keyed only by its name.
 */
package br.vellerex.storecomponent.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * An issue whose package was downloaded.
 */
@Table(name = "OwnedIssues")
public class OwnedIssue extends Model {

    @Column(name = "Name")
    private String name;

    public OwnedIssue() {
    }

    public OwnedIssue(String name) {
        this.name = name;
    }

    public static boolean isOwned(String name) {
        // True once any row has exactly this name, so a second row saved for the same name changes
        // nothing here.
        return new Select().from(OwnedIssue.class).where("Name = ?", name).executeSingle() != null;
    }
}
