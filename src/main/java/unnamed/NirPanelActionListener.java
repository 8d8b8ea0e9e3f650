/*
 * Sends every action event to EditNirPanel.addProductLine for the NIR panel given at construction.
 * The event's own details are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

public final class NirPanelActionListener implements ActionListener {
    private EditNirPanel panel;
    
    public NirPanelActionListener(EditNirPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        EditNirPanel.addProductLine(this.panel);
    }
}
