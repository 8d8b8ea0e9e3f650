/*
 * Orders clients by fiscal city, ignoring case. A null city throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class TextFieldCComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ((ClientInfo) a).fiscalCity.compareToIgnoreCase(((ClientInfo) b).fiscalCity);
    }
}
