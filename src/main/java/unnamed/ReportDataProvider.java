/*
 * Declares getTotals, giving doubles for a client and date range, and recordMovement for order
 * payments.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.utils.Client;

public interface ReportDataProvider
{
    double[] getTotals(final Client client, final Date startDate, final Date endDate);
    void recordMovement(final int orderId, final PaymentType paymentType, final double amount,
                        final String registerCode, final int userId);
}
