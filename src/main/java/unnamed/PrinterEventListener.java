/*
 * Callbacks a printer connection uses to inform the user, ask for confirmation, and report sales
 * and cancelled receipts.
 */
package unnamed;

public interface PrinterEventListener
{
	//~ Methods ----------------------------------------------------------------
	void showMessage(String message) ;

	boolean askConfirmation(String message) ;

	void reportSale(int dept, int tva, int qty, String myDesc, int sumType, int paymentType) ;

	void cancelBon(String message) ;
}
