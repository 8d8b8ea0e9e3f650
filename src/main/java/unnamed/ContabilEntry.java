/*
 * Value object that keys one accounting-note line by debit and credit accounts, location, payment
 * type, document and date. Equality and hashing cover all six fields, so payments that share them
 * merge under one map key.
 */
package unnamed;

import java.util.Date;
import java.util.Objects;

final class ContabilEntry {
	String debitAccount;
	String creditAccount;
	String locationCode;
	String paymentType;
	String document;
	Date date;

	public ContabilEntry(String contD, String contC, Date date, String warehouse, String pm, String document) {
		debitAccount = contD;
		creditAccount = contC;
		// The date is moved to end of day, so two payments from the same day at different times
		// give equal keys.
		this.date = DateUtils.endOfDay(date);
		locationCode = warehouse;
		paymentType = pm;
		this.document = document;
	}


	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final ContabilEntry entry = (ContabilEntry) o;
		return Objects.equals(debitAccount, entry.debitAccount) &&
				Objects.equals(creditAccount, entry.creditAccount) &&
				Objects.equals(locationCode, entry.locationCode) &&
				Objects.equals(paymentType, entry.paymentType) &&
				Objects.equals(document, entry.document) &&
				Objects.equals(date, entry.date);
	}

	@Override
	public int hashCode() {
		return Objects.hash(debitAccount, creditAccount, locationCode, paymentType, document, date);
	}
}
