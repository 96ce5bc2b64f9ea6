/*
 * Immutable pair of a package name and its language, both fixed by the constructor.
 */
package br.vellerex.storecomponent.web.types;

/**
 * One recipe package the store offers, with its language.
 */
public class Issue {

    private final String name;
    private final String language;

    public Issue(String name, String language) {
        this.name = name;
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        // Views that print items through toString, such as the store's issue list, show the name
        // alone.
        return name;
    }
}
