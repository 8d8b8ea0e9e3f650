package unnamed;

/*
 * this class represents the two types of orientations: vertical and horizontal.
 */
public enum Orientation {
    /**
     * used to set the vertical orientation
     */
    VERTICAL,
    /**
     * used to set the horizontal orientation
     */
    HORIZONTAL;

    /**
     * this method returns the name of the constant
     */
    @Override
    public final String toString() {
        // Returns the constant name, so the combo box shows "VERTICAL" or "HORIZONTAL" exactly.
        return name();
    } /* end overriden method toString() */
}
