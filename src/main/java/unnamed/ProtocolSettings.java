/*
 * Callbacks for user messages, confirmations, sale and cancellation reports, plus a readiness
 * check, as used through the connection's sink.
 */
package unnamed;

public interface ProtocolSettings
{
	//~ Methods ----------------------------------------------------------------
	void showMessage(String message) ;

	boolean askConfirmation(String message) ;

	void reportSale(int dept, int tva, String myDesc, final int sumType) ;

	boolean isReady() ;

	void cancelBon(String reason) ;
}
