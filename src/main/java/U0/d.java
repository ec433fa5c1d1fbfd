package U0;

/**
 * The layouts that a binding's layout includes, by the index of the view that holds them (row 0
 * is the root): their names (b), the binding slots they fill (c) and their layout ids (d_2).
 */
public final class d {
    public final String[][] b = new String[1][];
    public final int[][] c = new int[1][];
    public final int[][] d_2 = new int[1][];
}
