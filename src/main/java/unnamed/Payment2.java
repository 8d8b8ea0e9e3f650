package unnamed;

import java.sql.Timestamp;

/**
 * Describes a single payment: its type, amount and the amount left to pay
 * before it.
 */
public final class Payment2 {

	public int id;
	public String typeName;
	public String ecrMapping;
	public String description;
	public double amount;
	/**
	 * Lets a receipt show the amount still due before this payment was applied.
	 */
	public double remainingBefore;
	public int status = 0;
	/**
	 * The constructor does not set it, so it stays null unless assigned afterwards.
	 */
	public Timestamp paidAt;

	/**
	 * Creates a payment.
	 * 
	 * @param amount
	 *            - payed amount
	 * @param typeName
	 *            - payment type description
	 * @param description
	 *            - payment description
	 * @param id
	 *            - the payment id
	 * @param statusId
	 *            - the payment status id
	 * @param remainingBefore
	 *            - the amount left to pay before this payment
	 */
	public Payment2(int id, double amount, String ecrMapping, String typeName,
			String description, int statusId, double remainingBefore) {
		this.id = id;
		this.amount = amount;
		this.remainingBefore = remainingBefore;
		this.ecrMapping = ecrMapping;
		this.typeName = typeName;
		this.description = description;
		// The status id is copied into status, which otherwise defaults to 0.
		this.status = statusId;
	}

	@Override
	public final String toString() {
		// Text labels are in Romanian; a null paidAt appears as "null".
		StringBuffer temp = new StringBuffer();
		temp.append("nume tip plata : ");
		temp.append(typeName);
		temp.append(" ecrMapping : ");
		temp.append(ecrMapping);
		temp.append(" suma : ");
		temp.append(amount);
		temp.append(" sumaInainteRest : ");
		temp.append(remainingBefore);
		temp.append(" data platii : ");
		temp.append(paidAt);
		return temp.toString();
	}

}
