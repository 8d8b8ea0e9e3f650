package unnamed;

import java.util.Comparator;

/**
 * Raw Comparator; elements that are not Strings throw ClassCastException.
 */
final class LengthDescComparator2 implements Comparator {

    //compara bazat pe lungimea string-urilor, dar in ordine descrescatoare
    @Override
    public final int compare(final Object o1, final Object o2) {
        final String s1 = (String) o1;
        final String s2 = (String) o2;
        // A negative result means o1 is longer, so longer strings sort first.
        return (s2.length() - s1.length());
    }
}
