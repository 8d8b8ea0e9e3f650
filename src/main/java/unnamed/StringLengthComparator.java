package unnamed;

import java.util.Comparator;

public final class StringLengthComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final String string1 = (String) o1;
        final String string2 = (String) o2;
        // longer strings first, equal lengths alphabetically
        return (string1.length() == string2.length()) ? string1
                .compareToIgnoreCase(string2) : string2.length() - string1.length();
    }
}
