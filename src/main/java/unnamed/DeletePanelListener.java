package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

/**
 * Sends the reset ("Valori initiale") button press to the panel's onReset handler.
 */
public final class DeletePanelListener implements ActionListener {
    private AbstractAddEditPanel panel;

    public DeletePanelListener(AbstractAddEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        panel.onReset();
    }
}
