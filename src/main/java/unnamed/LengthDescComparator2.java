package unnamed;

import java.util.Comparator;

/**
 * Raw Comparator; elements that are not Strings throw ClassCastException.
 */
final class LengthDescComparator2 implements Comparator {

    //compara bazat pe lungimea string-urilor, dar in ordine descrescatoare
    @Override
    public final int compare(final Object arg0, final Object arg1) {
        final String object0 = (String) arg0;
        final String object1 = (String) arg1;
        // A negative result means arg0 is longer, so longer strings sort first.
        return (object1.length() - object0.length());
    }
}
