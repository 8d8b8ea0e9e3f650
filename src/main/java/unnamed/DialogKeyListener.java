/*
 * Lets Enter confirm and Escape cancel the item edit dialog; the dialog attaches it only to the
 * places field, so only keys released there count.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class DialogKeyListener implements KeyListener {
    private ItemEditDialog dialog;
    DialogKeyListener(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    public final void keyPressed(KeyEvent e) { }

    public final void keyReleased(KeyEvent e) {
        // Enter copies the same four fields the OK button copies and then closes; Escape closes
        // and leaves the result fields unchanged.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            dialog.input = dialog.numeText.getText();
            dialog.newNrLocuri = dialog.locuriText.getText();
            dialog.virtuala = dialog.virtualaCheckbox.isSelected();
            dialog.detalii = dialog.detaliiText.getText();
            dialog.dispose();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.dispose();
        }
    } /* end method keyReleased */

    public final void keyTyped(KeyEvent e) { }
} /* end class DialogKeyListener */
