package ro.prinezo.ecr.noarch;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.PaymentType2;

/**
 * One payment actually sent to the fiscal printer with a receipt: the payment form, the amount and
 * the payment terminal details. Kept with the queued receipt, so it must stay serializable.
 */
public class RealPaymentBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {
	private static final long serialVersionUID = 1L;

	private PaymentType2 paymentType;
	private Double amount;
	private String details;

	public PaymentType2 getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType2 paymentType) {
		this.paymentType = paymentType;
	}

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	@Override
	public String toString() {
		return "[paymentType : " + paymentType + " amount : " + amount + " details : " + details + " ]";
	}
}
