package unnamed;

import java.sql.Timestamp;

import ro.prinezo.utils.noarch.Formatters;

/**
 * One line of the cash register (registru de casa) as RegCasaDao reads it: document and annex
 * numbers, explanation, receipt and payment amounts, date and account name. The screens, the
 * Excel export and the printed register read the same values under different names, so each
 * value is kept in every field they use.
 */
public final class CashEntry {
	public int id;

	public String document;
	public String documentNumber;

	public String annex;
	public String partnerName;

	public String explanation;
	public String description;

	public double income;
	public double incasare;
	/** The receipt amount, shown by the table in the receipts column. */
	public double outgoingAmount;

	public double payment;
	public double plata;
	/** The payment amount, shown by the table in the payments column. */
	public double incomingAmount;

	public Timestamp date;

	/** True for a payment line (the payment amount is positive). */
	public boolean isIncoming;

	private String label;

	public CashEntry(int id, String actCasa, String anexa, String explicatii, double incasare, double plata,
			Timestamp data, boolean isCollection, String numeCont) {
		this.id = id;
		this.document = actCasa;
		this.documentNumber = actCasa;
		this.annex = anexa;
		this.partnerName = anexa;
		this.explanation = explicatii;
		this.description = explicatii;
		this.income = incasare;
		this.incasare = incasare;
		this.outgoingAmount = incasare;
		this.payment = plata;
		this.plata = plata;
		this.incomingAmount = plata;
		this.date = data;
		this.isIncoming = isCollection;
		this.label = numeCont;
	}

	/** The account name. */
	public String getLabel() {
		return label;
	}

	/** The date as dd.MM.yyyy, empty when there is none. */
	public String getDateText() {
		return date == null ? "" : Formatters.DATE_FORMAT_RO.format(date);
	}
}
