/*
 * Holds two strings, first and second, which the constructor sets.
 */
package unnamed;

final class StringPair {

    String first;
    String second;

    StringPair(final String _a, final String _b) {
        first = _a;
        second = _b;
    }
}
