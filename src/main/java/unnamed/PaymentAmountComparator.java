package unnamed;

import java.util.Comparator;

/**
 * Compares by amount; entries with noDocument=true are placed last.
 */
final class PaymentAmountComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        PaymentEntry pe1 = (PaymentEntry) o1;
        PaymentEntry pe2 = (PaymentEntry) o2;

        if (pe1.noDocument && !pe2.noDocument) {
            return 1;
        } else if (!pe1.noDocument && pe2.noDocument) {
            return -1;
        }

        // The amounts are compared as double values.
        return Double.compare(pe1.amount.doubleValue(), pe2.amount.doubleValue());
    }
}
