package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of the points order screen: closes the dialog without placing the order, so
 * the caller records nothing in the client's history.
 */
final class SaveOrderListener2 implements ActionListener {
    private final OrderPanel4 orderPanel;

    SaveOrderListener2(final OrderPanel4 orderPanel) {
        this.orderPanel = orderPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        orderPanel.comandaFinalizata = false;
        if (orderPanel.parentDialog != null) {
            orderPanel.parentDialog.dispose();
        }
    }
}
