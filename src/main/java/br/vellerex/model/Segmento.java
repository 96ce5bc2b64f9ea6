/*
 * Holds one recipe group's attributes and its recipes. The parser fills the attributes from a
 * segmento element and appends each following receita to getReceitas.
 */
package br.vellerex.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of recipes: a row of the "segmento" table, or one category of a parsed receitas XML.
 */
public class Segmento implements Serializable {

    /**
     * Parsed from the XML id attribute with Integer.parseInt, so the value must fit in an int.
     */
    private int idSegmento;
    private String nome;
    private String imagem;
    /**
     * Kept as text, unlike the numeric idSegmento.
     */
    private String idLoja;
    private String descricao;
    private String path;
    private String idioma;
    /**
     * Created empty with each instance and returned by reference, so callers add recipes straight
     * into it.
     */
    private List<Receita> receitas = new ArrayList<>();

    public int getIdSegmento() {
        return idSegmento;
    }

    public void setIdSegmento(int idSegmento) {
        this.idSegmento = idSegmento;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getIdLoja() {
        return idLoja;
    }

    public void setIdLoja(String idLoja) {
        this.idLoja = idLoja;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIdioma(String idioma) {
        this.idioma = idioma;
    }

    public List<Receita> getReceitas() {
        return receitas;
    }
}
