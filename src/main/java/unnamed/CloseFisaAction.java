/*
 * Clears the panel's edited fisa in both branches. When a fisa was being edited, it also switches
 * the parent's tabbed pane to the list panel and refreshes that list.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;
import ro.ixsanix.restaurant.modules.hotelanvelope.HotelAnvelopePanel;

public final class CloseFisaAction implements ActionListener {

    private EditFisaPanel panel;

    public CloseFisaAction(EditFisaPanel panel) {
        this.panel = panel;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        if (EditFisaPanel.getFisaToEdit(this.panel) != null) {
            this.panel.setFisaToEdit((DataRecord)null);
            HotelAnvelopePanel mainPanel = EditFisaPanel.getParent(this.panel);
            // The tab is switched before the refresh, so the list is reloaded while it is the
            // visible tab.
            mainPanel._tabbedPane.setSelectedComponent(mainPanel.fisePanel);
            mainPanel.fisePanel.refresh();
        } else {
            this.panel.setFisaToEdit((DataRecord)null);
        }
    }    
}
