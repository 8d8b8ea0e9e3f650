package unnamed;

/**
 * A triple of 3 Strings
 */
public final class TextTriple {
    /**
     * No constructor; all three fields start as null.
     */
    public String first;
    public String second;
    public String third;
}
