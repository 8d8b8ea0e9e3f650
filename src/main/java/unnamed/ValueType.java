package unnamed;

/**
 * Lists two value kinds, tip and valoare, with no extra data.
 */
public enum ValueType {
    tip, valoare
}
