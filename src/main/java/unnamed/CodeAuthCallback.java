/*
 * Takes the value of a listener event, appends it to the shared buffer and disposes the card
 * dialog so the waiting caller can go on.
 */
package unnamed;

final class CodeAuthCallback implements Handler {

	private StringBuffer codAutentificare;

	private CardReadDialog cd;

	CodeAuthCallback(final StringBuffer codAutentificare,
			final CardReadDialog cd) {
		this.codAutentificare = codAutentificare;
		this.cd = cd;
	}

	@Override
	public final void handle(Object param) {
		codAutentificare.append(param);
		cd.dispose();
	}

}
