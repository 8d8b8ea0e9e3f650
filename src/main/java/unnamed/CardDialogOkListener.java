package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents an action listener attached to the button for
 * confirming the entries performed, which stores the entered card codes and
 * closes the dialog.
 */
final class CardDialogOkListener implements ActionListener {
    /**
     * Field for the enclosing dialog.
     */
    private ClientCardsDialog dialog;

    /**
     * Standard constructor.
     *
     * @param dialog
     *            The enclosing dialog.
     */
    CardDialogOkListener(final ClientCardsDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // The fields are copied before dispose so the caller reading card1 and card2 after the
        // dialog returns sees the entered text, not the previous values.
        this.dialog.card1 = this.dialog.card1Field.getText();
        this.dialog.card2 = this.dialog.card2Field.getText();
        this.dialog.dispose();
    }
}
