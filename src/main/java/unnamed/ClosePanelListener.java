/*
 * Routes a button press to the panel's onBack, so the panel alone decides what leaving the
 * add/edit form does.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.gui.table.AbstractAddEditPanel;

public final class ClosePanelListener implements ActionListener {
    private AbstractAddEditPanel panel;

    public ClosePanelListener(AbstractAddEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.onBack();
    }
}
