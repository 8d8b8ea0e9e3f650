/*
 * Replaces the scroll pane's content with a tree freshly built by the main window from the stored
 * ProductTree, then refreshes the main window's product combo box, in that order on each click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;

import ro.ixsanix.restaurant.gui.orders.KeysTouchMain;

public final class TreeRefreshListener implements ActionListener {
    private KeysTouchMain mainWindow;
    private JScrollPane scrollPane;
    private ProductTree treeModel;

    public TreeRefreshListener(KeysTouchMain main, JScrollPane pane, ProductTree kw) {
        mainWindow = main;
        scrollPane = pane;
        treeModel = kw;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        scrollPane.setViewportView(mainWindow.buildOrdersTree(treeModel));
        mainWindow.refreshProductsCombo();
    }
}
