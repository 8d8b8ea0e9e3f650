/*
 * Builds a fresh context menu from OrderPanel.createContextMenu on each action and shows it
 * against the button, passing offsets 0 and 50.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Pops up a context menu on the button.
 */
final class ShowPopupMenuAction implements ActionListener {

    private JButton button;
    private OrderPanel orderPanel;

    ShowPopupMenuAction(OrderPanel orderPanel, JButton button) {
        this.orderPanel = orderPanel;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        orderPanel.createContextMenu().show(button, 0, 50);
    }
}
