/*
 * Holds two strings, set by the constructor and readable within the package.
 */
package unnamed;

public final class StringPair2 {
    String first;
    String second;
    
    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
