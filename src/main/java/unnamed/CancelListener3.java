/*
 * Disposes the text edit dialog on Cancel without copying the text area into input, so input stays
 * null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener3 implements ActionListener {
    private TextEditDialog dialog;
    CancelListener3(final TextEditDialog dialog0) {
        super();
        this.dialog = dialog0;
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.dispose();
    }
} /* end class CancelListener3 */
