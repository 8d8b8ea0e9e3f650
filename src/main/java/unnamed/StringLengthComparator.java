package unnamed;

import java.util.Comparator;

public final class StringLengthComparator
        implements Comparator {

    @Override
    public int compare(final Object o1, final Object o2) {
        final String _this = (String) o1;
        final String _string2 = (String) o2;
        // longer strings first, equal lengths alphabetically
        return (_this.length() == _string2.length()) ? _this
                .compareToIgnoreCase(_string2) : _string2.length() - _this.length();
    }
}
