/*
 * Shows a two-item context menu for the address row under a mouse press: MODIFICA starts the edit
 * flow and STERGE the delete flow for that row's entry. Both item listeners receive this listener,
 * and through it they reach the panel and the component.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.ixsanix.utils.address.StructuredAddress;

public final class AddressPopupListener extends MouseAdapter {
    final Component component;
    final AddressesPanelMultiLineReadOnly panel;

    public AddressPopupListener(AddressesPanelMultiLineReadOnly addressesPanel, Component component2) {
        panel = addressesPanel;
        component = component2;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        int row;

        // A row of -1 means no row lies under the pointer, and then no menu is shown.
        if ((row = AddressesPanelMultiLineReadOnly.tableOf(panel).rowAtPoint(e.getPoint())) != -1) {
            JPopupMenu menu = new JPopupMenu();

            // The table row index is used directly on allVisible, so the table must list rows in
            // the same order as that list.
            AddressEntry entry = panel.allVisible.get(row);
            StructuredAddress address = entry.getAddress();

            JMenuItem menuItem = new JMenuItem("MODIFICA");
            menuItem.addActionListener(new EditAddressListener(this, address, entry));
            menu.add(menuItem);

            JMenuItem menuItem2 = new JMenuItem("STERGE");
            menuItem2.addActionListener(new DeleteAddressListener(this, entry));
            menu.add(menuItem2);
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
