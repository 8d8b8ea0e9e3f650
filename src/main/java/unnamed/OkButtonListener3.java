/*
 * Confirms the item edit dialog: copies the name, places, virtual flag and details into its public
 * fields, where they can be read once the modal dialog closes, then disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener3 implements ActionListener {
    private ItemEditDialog dialog;
    OkButtonListener3(final ItemEditDialog dialog0) {
        this.dialog = dialog0;
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        dialog.input = dialog.numeText.getText();
        dialog.newNrLocuri = dialog.locuriText.getText();
        dialog.virtuala = dialog.virtualaCheckbox.isSelected();
        dialog.detalii = dialog.detaliiText.getText();
        dialog.dispose();
    }
} /* end class OkButtonListener3 */
