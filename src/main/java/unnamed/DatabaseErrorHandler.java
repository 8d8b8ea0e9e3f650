/*
 * Handles database errors whose message ends with one of two lost-connection texts by prompting
 * the user to fix the network and rechecking the connection pool, at most three times. If the pool
 * never checks out, it closes the application.
 */
package unnamed;

public final class DatabaseErrorHandler implements ExceptionCallback {
	@Override
	public final void handleError(Throwable t, String caller) {
		// A null throwable, a null message or any other message text is ignored.
		if (t != null) {
			String msg = t.getMessage();
			if (msg != null) {
				if (msg.endsWith("The connection has been terminated.") || msg.endsWith("Connection refused.")) {
					// ok stays false when no pool instance exists, so all three tries are used:
					// tries 1, 2 and 3 each show the prompt, and the loop ends when tries reaches
					// 4.
					boolean ok = false;
					int tries = 1;
					while (ok == false && tries <= 3) {
						DialogUtils.showHtmlMessage(UiUtils.mainFrame, "Conexiunea cu baza de date pierduta." + "<ol>" + "<li>Remediati problema</li>" + "<li>apasati OK</li>" + "<li>repetati operatia</li>" + "</ol>",
								"Probleme de retea");
						ConnectionPool cp = ConnectionPool.peekInstance();
						if (cp != null) {
							ok = cp.checkPool();
						}
						tries++;
					}
					if (ok == false) {
						DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Nu am realizat conexiunea la baza de date. Aplicatia se va inchide",
								"Eroare de conexiune");
						StringUtils.exit();
					}
				}
			}
		}
	}
}
