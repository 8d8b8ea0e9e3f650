/*
 * Closes the font size dialog on an action event by disposing it, without reading any of its
 * fields first.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener4 implements ActionListener {

    private FontSizeDialog dialog;
    DialogCloseListener4(final FontSizeDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(final ActionEvent e) {
            dialog.dispose();
    }
} /* end class DialogCloseListener4 */
