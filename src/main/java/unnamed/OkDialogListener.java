package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Listens for Ok button pressed. Calls the listener, then disposes the dialog.
 */
final class OkDialogListener implements ActionListener {
    /**
     * Optional: a null listener only skips the callback, the dialog still closes.
     */
    private OkHandler listener;
    private JDialog dialog;

    OkDialogListener(OkHandler listener, JDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * The handler runs before dispose, so it can still read the dialog's fields.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (listener != null) {
            listener.okPressed();
        }
        dialog.dispose();
    }
}
