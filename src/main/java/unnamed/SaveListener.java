/*
 * Stores the text area's contents in the text edit dialog's input field, then disposes the dialog,
 * so input is set only when Save is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextArea;

final class SaveListener implements ActionListener {
    private JTextArea textArea;
    private TextEditDialog dialog;
    SaveListener(TextEditDialog theDialog, final JTextArea textArea0) {
        this.dialog = theDialog;
        this.textArea = textArea0;
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.input = textArea.getText();
        dialog.dispose();
    }
} /* end class SaveListener */
