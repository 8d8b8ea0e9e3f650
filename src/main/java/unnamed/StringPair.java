package unnamed;

/**
 * Plain mutable holder for two strings; either may be null.
 */
final class StringPair {

    String a;
    String b;

    StringPair(final String _a, final String _b) {
        a = _a;
        b = _b;
    }
}
