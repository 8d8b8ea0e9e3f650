/*
 * A test that decides which queued items removeMatching drops.
 */
package unnamed;

public  interface  ReceiptMatcher {

	
	public boolean matches(Object item); 
}
