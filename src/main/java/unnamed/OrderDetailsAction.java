/*
 * Popup menu action that builds the detail panel for the entry's nota and shows it in a dialog
 * over the main frame. The dialog title is the detail label followed by that nota, and the menu is
 * hidden afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import ro.ixsanix.restaurant.gui.reports.DetaliiOrder;

final class OrderDetailsAction implements ActionListener {
    private Document2 entry;
    private JPopupMenu popupMenu;

    OrderDetailsAction(Document2 e, JPopupMenu menu) {
        entry = e;
        popupMenu = menu;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DetaliiOrder detaliiOrder = new DetaliiOrder(entry.nota);
        detaliiOrder.doStuff();
        JFrame jFrame = UiUtils.mainFrame;
        JDialog dialog = DialogUtils.createSizedDialog(detaliiOrder, jFrame, AppUtils.identity(UiStrings.detaliiNota) + entry.nota, 1.1);
        dialog.setVisible(true);
        // The menu is hidden after setVisible returns, and toFront then raises the dialog.
        popupMenu.setVisible(false);
        dialog.toFront();
    }
}
