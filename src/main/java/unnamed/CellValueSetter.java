package unnamed;

/**
 * Value set
 */
public interface CellValueSetter {
    /**
     * Value set
     */
    void setValue(Object object, int value);
}
