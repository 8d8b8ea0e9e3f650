/*
 * Button handler that asks MultiServerPanel to reload every server row.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerPanel;

public final class MultiServerRefreshAction implements ActionListener {

    private MultiServerPanel panel;

    public MultiServerRefreshAction(MultiServerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        MultiServerPanel.reloadAll(panel);
    }

}
