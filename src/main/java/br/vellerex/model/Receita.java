/*
 * Carries one recipe's fields between the XML parser, the database layer and the screens. It is
 * Serializable so it can travel as an intent extra. All fields are strings except the two ids and
 * the calories, which are longs.
 */
package br.vellerex.model;

import java.io.Serializable;

/**
 * One recipe as stored in the "receita" table; it travels to DetalheActivity as the "receita"
 * extra.
 */
public class Receita implements Serializable {

    /**
     * id and idReceita are separate values: the parser fills only idReceita, from the XML id
     * attribute, and leaves id at 0.
     */
    private long id;
    private long idReceita;
    private String thumb;
    public String titulo;
    private String dificuldade;
    /**
     * Reached through getTempopreparo and setTempopreparo, spelled with a lower-case p; the parser
     * fills it from the tempopreparo attribute.
     */
    public String tempoPreparo;
    private String rendimento;
    private String ingredientes;
    private String preparo;
    private String credito;
    private String culinarista;
    private String categoria;
    /**
     * A favourite holds the exact string "sim"; DetalheActivity sets "" when it unmarks one, and
     * null also counts as not favourite.
     */
    private String favorito;
    private String path;
    /**
     * A whole number read with Long.parseLong, so a missing or decimal caloria attribute fails the
     * parse.
     */
    private long caloria;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getIdReceita() {
        return idReceita;
    }

    public void setIdReceita(long idReceita) {
        this.idReceita = idReceita;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDificuldade() {
        return dificuldade;
    }

    public void setDificuldade(String dificuldade) {
        this.dificuldade = dificuldade;
    }

    public String getTempopreparo() {
        return tempoPreparo;
    }

    public void setTempopreparo(String tempoPreparo) {
        this.tempoPreparo = tempoPreparo;
    }

    public String getRendimento() {
        return rendimento;
    }

    public void setRendimento(String rendimento) {
        this.rendimento = rendimento;
    }

    public String getIngredientes() {
        return ingredientes;
    }

    public void setIngredientes(String ingredientes) {
        this.ingredientes = ingredientes;
    }

    public String getPreparo() {
        return preparo;
    }

    public void setPreparo(String preparo) {
        this.preparo = preparo;
    }

    public String getCredito() {
        return credito;
    }

    public void setCredito(String credito) {
        this.credito = credito;
    }

    public String getCulinarista() {
        return culinarista;
    }

    public void setCulinarista(String culinarista) {
        this.culinarista = culinarista;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getFavorito() {
        return favorito;
    }

    /**
     * DetalheActivity calls this only after the repository confirms the change, so on that screen
     * the field mirrors what was stored.
     */
    public void setFavorito(String favorito) {
        this.favorito = favorito;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCaloria() {
        return caloria;
    }

    public void setCaloria(long caloria) {
        this.caloria = caloria;
    }
}
