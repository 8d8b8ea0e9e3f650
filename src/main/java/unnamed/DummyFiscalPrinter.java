/*
 * Implements the printer interface with no device behind it, so a sale can run end to end without
 * hardware. Every output method does nothing, except printReceipt, which writes one line to
 * standard output. It reports itself as non-fiscal, offline, without cash support and not in split
 * mode, yet always ready and accepting several payments. queryStatus answers null for every query.
 */
package unnamed;

import java.util.Vector;

public final class DummyFiscalPrinter implements FiscalPrinter {

	@Override
	public final boolean isFiscal() {
		return false;
	}

	@Override
	public final void printFooter() {

	}
	@Override
	public final String queryStatus(String query){
		return null;
	}

	@Override
	public final boolean isOnline() {
		return false;
	}

	@Override
	public final boolean isReady() {
		// Always ready, so callers that wait for readiness never wait here.
		return true;
	}

	@Override
	public final void openReceipt() {

	}

	@Override
	public final void printLine(String line) {

	}

	@Override
	public final void printPayment(double amount, String paymentId) {

	}

	@Override
	public final void printReceipt(Vector items, double roundingAdj,
			Vector payments, PaymentType fiscalType,
			Vector preTextLines, String customerId, int copies,
			String cashier, String waiterId,String totalString) {
		System.out.println ("dummy : print bon fiscal"); 
	}

	@Override
	public final void reset() {

	}

	@Override
	public final void setOperator(ItemPrintListener listener) {
		
	}

	@Override
	public final void closeReceipt() {
		
	}

	@Override
	public final boolean supportsCash() {
		return false;
	}

	@Override
	public final boolean supportsMultiplePayments() {
		// Never blocks a receipt with several payments.
		return true;
	}

	@Override
	public final boolean isSplitMode() {
		return false;
	}

	@Override
	public final void setRestLogic(RowItemAccessor logic) {

	}

}
