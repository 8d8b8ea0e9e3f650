package unnamed;

/**
 * One table row
 * 
 */
public final class MesePdaRow {

    public int id;

    public String name;

    /**
     * flags[k] is the grid column k + 1.
     */
    public boolean flags[];
}
