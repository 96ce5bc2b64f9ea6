/*
 * Holds parsed categories in a list that always exists, which ParseXmlReceita appends to and
 * callers read.
 */
package br.vellerex.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything one receitas XML holds: its categories, each with its recipes.
 */
public class Conteudo {

    private final List<Categoria> segmentos = new ArrayList<>();

    public List<Categoria> getSegmentos() {
        return segmentos;
    }
}
