package unnamed;

import java.util.Date;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.Order;

/**
 * The report source of a fiscal receipt printed for one order: the client's turnover over a period,
 * and the payments added while the receipt is printed (for example the default payment that covers an
 * unpaid remainder), which are stored on the order.
 */
public final class RestReportSource implements ReportDataProvider {
    private final RestLogic logic;
    private final Order order;

    public RestReportSource(RestLogic logic, Order order) {
        this.logic = logic;
        this.order = order;
    }

    @Override
    public final double[] getTotals(Client client, Date startDate, Date endDate) {
        return new double[]{logic.getClientTurnover(client, startDate, endDate)};
    }

    /**
     * Stores the payment on the order; the caller owns the transaction.
     */
    @Override
    public final void recordMovement(int orderId, PaymentType paymentType, double amount, String registerCode, int userId) {
        Payment2 payment = new Payment2(paymentType.id, amount, paymentType.ecrMapping, paymentType.label, registerCode, userId, amount);
        PaymentRepository.getInstance().insertPayment(order, payment, DateUtils.nowTimestamp());
    }
}
