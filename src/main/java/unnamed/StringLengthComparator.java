/*
 * Orders strings longest first, and equal lengths alphabetically ignoring case; for example, "abc"
 * against "ab" gives 2 - 3 = -1, so "abc" comes first.
 */
package unnamed;

import java.util.Comparator;

public final class StringLengthComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final String s1 = (String) o1;
        final String s2 = (String) o2;
        // longer strings first, equal lengths alphabetically
        return (s1.length() == s2.length()) ? s1
                .compareToIgnoreCase(s2) : s2.length() - s1.length();
    }
}
