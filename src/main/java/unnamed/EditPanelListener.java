/*
 * Routes the button press it is registered on to the panel's onDelete handler, holding no state
 * besides the panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

public final class EditPanelListener implements ActionListener {
    private AbstractAddEditPanel panel;

    public EditPanelListener(AbstractAddEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.onDelete();
    }
}
