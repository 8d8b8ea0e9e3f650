package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

/**
 * Sends the Edit button press to the panel's onEdit handler.
 */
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
