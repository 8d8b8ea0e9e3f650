/*
 * One receipt print job: its product lines, comment lines, payments and a receipt-wide markup
 * percentage in adaosTotal. OptimusDriver.printJob reads all four in that order.
 */
package unnamed;

import java.util.Vector;

public final class Receipt4 extends PrintJob {
	Vector produse = new Vector();
	Vector comentarii = new Vector();
	Vector payments = new Vector();
	public double adaosTotal;

	public Receipt4(int idOrder) {
		this.idOrder = idOrder;
	}

	public Receipt4() {
	}

	public final void addProduct(Product2 prod2) {
		produse.add(prod2);
	}

	/**
	 * Null comments are dropped, so every stored comment can be framed.
	 */
	public final void addComment(String s) {
		if (s != null)
			comentarii.add(s);
	}

	public final void addPayment(Payment3 pay) {
		payments.add(pay);
	}

	/**
	 * Lists only the products and adaosTotal, leaving out comments and payments.
	 */
	public final String toString() {
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < produse.size(); i++) {
			result.append("\n\t" + produse.get(i));
		}
		result.append("\n\tadaos all: " + adaosTotal + "%");
		result.append("\n}");
		return result.toString();
	}

}
