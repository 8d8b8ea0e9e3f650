package unnamed;

import ro.ixsanix.utils.Client;

/**
 * One payment of the client collections and supplier payments reports: the partner's name, the
 * invoice number, the payment date as text, the amount and the expense account (analitic).
 */
public class PaymentRow {
	public int clientId;
	public String client;
	public String documentNumber;
	public String date;
	public double amount;
	public String paymentType;

	public PaymentRow(int clientId, String documentNumber, String date, double amount, String paymentType) {
		this.clientId = clientId;
		Client c = ClientManager.getInstance().getClientById(clientId);
		this.client = c == null ? "" : c.toString();
		this.documentNumber = documentNumber == null ? "" : documentNumber;
		this.date = date;
		this.amount = amount;
		this.paymentType = paymentType == null ? "" : paymentType;
	}
}
