package br.vellerex.model;

import java.io.Serializable;

/**
 * A segment as the screens see it: a drawer row, and the "categoria" argument of ListaFragment.
 */
public class Categoria extends Segmento implements Serializable {
}
