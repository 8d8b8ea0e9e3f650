/*
 * ReportDataProvider that records no movements and returns an empty totals array for any client
 * and period, so callers must handle a zero-length result.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.utils.Client;

public final class EmptyDiscountRuleA implements ReportDataProvider {
    
    public EmptyDiscountRuleA(){
    }
    
    @Override
    public final void recordMovement(int id, PaymentType paymentType, double amount, String description, int count) {
        // NOP
    }

    @Override
    public final double[] getTotals(Client client, Date from, Date to) {
        return new double[]{};
    }
}
