/*
 * Routes a button press to the panel's onSave, so one panel instance owns the save logic however
 * many buttons trigger it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

public final class AddPanelListener implements ActionListener {
    private AbstractAddEditPanel panel;

    public AddPanelListener(AbstractAddEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.onSave();
    }
}
