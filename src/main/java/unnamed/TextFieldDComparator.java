/*
 * Orders clients by fiscal phone, ignoring case. A null phone throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class TextFieldDComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return ((ClientInfo) a).fiscalPhone.compareToIgnoreCase(((ClientInfo) b).fiscalPhone);
    }
}
