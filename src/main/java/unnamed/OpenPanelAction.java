package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Loads an amount on the client's account of the type this listener was built for. No amount is
 * passed (null), so it is asked for.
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
        orderPanel.loadCardAmount(panel, table, null);
    }

}
