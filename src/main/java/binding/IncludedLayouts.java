package binding;

/**
 * The layouts that a binding's layout includes, by the index of the view that holds them (row 0
 * is the root): their names, the binding slots they fill (indexes) and their layout ids.
 */
public final class IncludedLayouts {
    public final String[][] layouts = new String[1][];
    public final int[][] indexes = new int[1][];
    public final int[][] layoutIds = new int[1][];
}
