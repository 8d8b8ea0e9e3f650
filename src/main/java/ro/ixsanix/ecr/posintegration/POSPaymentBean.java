package ro.ixsanix.ecr.posintegration;

import unnamed.PaymentType2;

/**
 * One payment of a fiscal receipt: the amount, the printer payment form and its name.
 */
public class POSPaymentBean {
	public Double amount;

	public PaymentType2 paymentType;

	public String name;

	public POSPaymentBean(Double amount, PaymentType2 paymentType, String name) {
		this.amount = amount;
		this.paymentType = paymentType;
		this.name = name;
	}
}
