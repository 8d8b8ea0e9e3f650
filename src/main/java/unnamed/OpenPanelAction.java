package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Opens the table this listener was built for. No extra argument is passed, which is given as
 * null.
 */
final class OpenPanelAction implements ActionListener {

    private JPanel panel;
    private IdentifiedLabel table;
    private OrderPanel3 orderPanel;

    OpenPanelAction(OrderPanel3 parent, JPanel panel2, IdentifiedLabel ie) {
        this.orderPanel = parent;
        this.panel = panel2;
        this.table = ie;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        orderPanel.openTable(panel, table, null);
    }

}
