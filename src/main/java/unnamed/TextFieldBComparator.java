/*
 * Orders clients by fiscal address, ignoring case. A null address throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class TextFieldBComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ((ClientInfo) a).fiscalAddress.compareToIgnoreCase(((ClientInfo) b).fiscalAddress);
    }
}
