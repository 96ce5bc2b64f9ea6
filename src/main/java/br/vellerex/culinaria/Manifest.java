/*
 * Holds one permission name as a string constant for code use.
 */
package br.vellerex.culinaria;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="br.editoraaltoastral.receitaligth.permission.C2D_MESSAGE";
    }
}
