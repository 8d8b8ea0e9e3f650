/*
 * Shows a choice dialog after a failed print and returns a code for MercuryEcrDriver. It returns 0
 * for retry, and also when the dialog is closed or yields another text, 1 for continue, and 2 for
 * cancelling the whole receipt.
 */
package unnamed;

public final class PrintRetryDialog extends RemovedDialog {
    public static int showPrintErrorDialog() {
        String option;
        String question = "<html><font color=red size=5>Printare nu a reusit!</font>";
        String retry_button = "Mai Incearca";
        String continue_button = "Continua";
        String Cancel_BON_button = "Anuleaza intregul bon";
        String[] dialogButtons = new String[]{retry_button, continue_button, Cancel_BON_button};
        String returnValue;
        if ((returnValue = OptionDialog2.showChoice(UiUtils.mainFrame, question, "Atentie", dialogButtons)) == null) {
            return 0;
        }
        if (((option = returnValue).equals(retry_button))) {
            return 0;
        }
        if (option.equals((continue_button))) {
            return 1;
        }
        if (option.equals((Cancel_BON_button))) {
            return 2;
        }
        return 0;
    }
}
