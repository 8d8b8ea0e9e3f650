/*
 * Handles the add-location button by reading the name field. When Validators accepts the text, it
 * creates a location through a RestLogic from copyCount, refreshes the locations list and clears
 * the field for the next entry. When the text is rejected, it shows a message dialog over the
 * panel instead. Focus returns to the name field in both cases.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.gui.LocationsPanel;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

public final class AddLocationAction implements ActionListener {

    private JTextField nameField;
    private JPanel panel;
    private LocationsPanel locationsPanel;

    public AddLocationAction(LocationsPanel locationsPanel, JTextField nameField, JPanel panel) {
        this.locationsPanel = locationsPanel;
        this.nameField = nameField;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent ae) {
        String name = nameField.getText();
        if (Validators.correctString(name)) {
            final RestLogic logic = RestLogic.copyCount();
            logic.createLocation(name, 1, name);
            locationsPanel.refresh();
            nameField.setText("");
            nameField.requestFocus();
        } else {
            DialogUtils.showNimbusMessage(panel, UiStrings.completatiNumelelocatiei,
                UiStrings.nuPotContinua);
            nameField.requestFocus();
        }
    }

}
