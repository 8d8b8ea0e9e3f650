package ro.ixsanix.ecr.posintegration.posconnect;

/**
 * Body of a sale request to the POS connect service: the amount, the cashback amount, the
 * currency, the request id and whether a partial approval is accepted.
 */
public class SaleRequest {
    private double amount;
    private double cashbackAmount;
    private String currency;
    private String requestId;
    private boolean allowPartialApproval;

    public SaleRequest(double amount, double cashbackAmount, String currency, String requestId, boolean allowPartialApproval) {
        this.amount = amount;
        this.cashbackAmount = cashbackAmount;
        this.currency = currency;
        this.requestId = requestId;
        this.allowPartialApproval = allowPartialApproval;
    }

    @Override
    public String toString() {
        return "SaleRequest [amount=" + amount + ", cashbackAmount=" + cashbackAmount + ", currency=" + currency
                + ", requestId=" + requestId + ", allowPartialApproval=" + allowPartialApproval + "]";
    }
}
