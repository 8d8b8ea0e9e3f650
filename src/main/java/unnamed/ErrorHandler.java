package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Tells the user that the start-up (database connection or the back-office panel) failed; the
 * details are in the log. It does not exit: the caller decides whether to try again.
 */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void handleError() {
        Logger.logDebug("ErrorHandler", "start-up error reported to the user");
        try {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame,
                    "Eroare la pornirea aplicatiei. Verificati conexiunea cu baza de date si consultati fisierul de log.",
                    UiStrings.eroare);
        } catch (RuntimeException e) {
            // no display (headless start): the log holds the error
            Logger.logException("ErrorHandler", e);
        }
    }
}
