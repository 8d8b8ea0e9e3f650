/*
 * Orders supplier entry rows by description, ignoring case, so "Apa" and "APA" tie; a null
 * description throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class IntrariRowDescriptionComparator implements Comparator {

    @Override
    public int compare(Object Object1, Object Object2) {
        IntrariFurnizoriRow row1 = (IntrariFurnizoriRow) Object1;
        IntrariFurnizoriRow row2 = (IntrariFurnizoriRow) Object2;
        return row1.description.compareToIgnoreCase(row2.description);
    }
}
