/*
 * Handles the picker's TOATE button by setting idLocatie to -1, the dialog's initial value, and
 * then disposing the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AllLocationsAction implements ActionListener {

    private LocationPickerDialog dialog;

    AllLocationsAction(LocationPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.idLocatie = -1;
        dialog.dispose();
    }

}
