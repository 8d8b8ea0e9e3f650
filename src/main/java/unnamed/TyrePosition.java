/*
 * Four wheel positions, each with a display label. toString returns the label, and fromLabel maps
 * a label back to its position, ignoring case.
 */
package unnamed;

public enum TyrePosition
{
    F_ST("Fata stanga"),
    F_DR("Fata dreapta"),
    S_ST("Spate stanga"),
    S_DR("Spate dreapta");
    
    private String label;
    
    TyrePosition(String label)
    {
        this.label = label;
    }
    
    @Override
    public final String toString()
    {
        return label;
    }
    
    /**
     * Returns null for a label that matches none of the four. A null label throws
     * NullPointerException at the first comparison.
     */
    public static TyrePosition fromLabel(String label)
    {
        if (label.equalsIgnoreCase(F_ST.label))
        {
            return F_ST;
        }
        if (label.equalsIgnoreCase(F_DR.label))
        {
            return F_DR; 
        }
        if (label.equalsIgnoreCase(S_ST.label))
        {
            return S_ST;
        }
        if (label.equalsIgnoreCase(S_DR.label))
        {
            return S_DR;
        }
        return null;
    }
    
}
