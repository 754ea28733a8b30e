/*
 * Holds the C2D_MESSAGE permission name for this app's package.
 */
package jp.obririx.solitaire;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.obririx.solitaire.permission.C2D_MESSAGE";
    }
}
