package ro.ixsanix.ecr.posintegration.posconnect;

/**
 * Final answer of the POS connect service to a sale request: the request it answers, the amount
 * and whether the card host approved the transaction.
 */
public class SaleResponse {
    private String requestId;
    private double amount;
    private boolean cardHostApprovedTransaction;

    public boolean isCardHostApprovedTransaction() {
        return cardHostApprovedTransaction;
    }

    @Override
    public String toString() {
        return "SaleResponse [requestId=" + requestId + ", amount=" + amount + ", cardHostApprovedTransaction="
                + cardHostApprovedTransaction + "]";
    }
}
