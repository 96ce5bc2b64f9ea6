/*
 * Describes a drawer row in one of three forms, chosen by constructor: a menu entry with an icon
 * and an optional counter, a header, or a category row built from a Categoria.
 */
package br.vellerex.model;

/**
 * One drawer row: a menu entry with an icon and an optional counter, the categories header, or a
 * category.
 */
public class NavDrawerItem {

    private final String title;
    /**
     * An Android resource id passed to setImageResource; the header and category constructors
     * leave it 0.
     */
    private int icon;
    private boolean counterVisible;
    private String count;
    private boolean header;
    private Categoria segmento;

    public NavDrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public NavDrawerItem(String title, int icon, boolean counterVisible, String count) {
        this(title, icon);
        this.counterVisible = counterVisible;
        this.count = count;
    }

    /**
     * Header rows keep icon 0 and no counter.
     */
    public NavDrawerItem(String title, boolean header) {
        this.title = title;
        this.header = header;
    }

    /**
     * The title is copied from the category name at construction, so renaming the category later
     * does not change the row.
     */
    public NavDrawerItem(Categoria segmento) {
        this.title = segmento.getNome();
        this.segmento = segmento;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isCounterVisible() {
        return counterVisible;
    }

    public String getCount() {
        return count;
    }

    public boolean isHeader() {
        return header;
    }

    /**
     * True exactly for rows built from a Categoria, since no other constructor sets segmento.
     */
    public boolean isCategory() {
        return segmento != null;
    }

    public Categoria getSegmento() {
        return segmento;
    }
}
