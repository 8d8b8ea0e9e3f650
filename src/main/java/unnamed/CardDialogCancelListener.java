package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents a handler triggered by cancelling the dialog.
 */
final class CardDialogCancelListener implements ActionListener {
    /**
     * The dialog enclosing the cancel button.
     */
    private ClientCardsDialog dialog;

    /**
     * Standard constructor.
     *
     * @param dialog
     *            The dialog to set as field.
     */
    CardDialogCancelListener(final ClientCardsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Cancels the dialog and closes it when triggered.
     *
     * @param e
     *            The event generated.
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // cancel runs before dispose so the cancelled state is set by the time the caller resumes
        // after the dialog closes.
        this.dialog.cancel();
        this.dialog.dispose();
    }
}
