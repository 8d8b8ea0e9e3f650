/*
 * Names receipt fields such as receipt number, authorization code and card data; None means no
 * field.
 */
package unnamed;

public enum ReceiptField {
	ReceiptNo,
	AuthCode,
	RRN,
	CardNo,
	BatchNo,
	CardHolder,
	CardCompany,
	PaymentDate,
	None;
}
