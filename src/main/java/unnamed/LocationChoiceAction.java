/*
 * Handles one location button in the picker by storing that location's id in the dialog's
 * idLocatie and then disposing the dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocationChoiceAction implements ActionListener {

    private LocationPickerDialog dialog;
    private ListItem2 location;

    LocationChoiceAction(LocationPickerDialog dialog, ListItem2 location) {
        this.dialog = dialog;
        this.location = location;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        dialog.idLocatie = location.getId();
        dialog.dispose();
    }

}
