/*
 * Handles presses on markup report rows. A left-button press toggles the row's PriceItem in and
 * out of the panel's selected list, using the item's fixedPrice flag as the marker. Any other
 * press opens a one-item popup menu that checks the item's ingredients on stock through
 * AdaosVerifyStockListener.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;

/**
 * Selectezi/Tratezi un singur produs la adaos
 */
public final class AdaosRowMouseListener implements MouseListener {
    /**
     * Package-visible so that AdaosVerifyStockListener can use it as the parent of its message
     * dialogs.
     */
    final JPanel dialogParent;
    private AdaosReportPanel panel;

    public AdaosRowMouseListener(AdaosReportPanel panel, JPanel dialogParent) {
        this.panel = panel;
        this.dialogParent = dialogParent;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int rowAtPoint;
        // rowAtPoint returns -1 when the press lands outside every row, and such presses are
        // ignored.
        if ((rowAtPoint = ((JTable) event.getSource()).rowAtPoint(event.getPoint())) == -1) {
            return;
        }

        PriceItem item = (PriceItem) AdaosReportPanel.getTableModel(this.panel).getRow(rowAtPoint);
        if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            // fixedPrice false means the item is not yet selected, so it is added and the flag
            // flips to true; a second left press removes it and flips the flag back.
            if (!item.fixedPrice) {
                AdaosReportPanel.getSelectedItems(this.panel).add(item);
            } else {
                AdaosReportPanel.getSelectedItems(this.panel).remove(item);
            }

            item.fixedPrice = !item.fixedPrice;
            AdaosReportPanel.getTableModel(this.panel).fireTableRowsUpdated(rowAtPoint, rowAtPoint);
            // The label shows the selected count, for example "3" after three distinct rows are
            // toggled on.
            AdaosReportPanel.getSelectateLabel(this.panel).setText("" + AdaosReportPanel.getSelectedItems(this.panel).size());
        } else {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem menuItem = new JMenuItem(UiStrings.verifica);
            menu.add(menuItem);
            menuItem.addActionListener(new AdaosVerifyStockListener(this, item, menu));
            // The report table is set as the invoker, while the menu is shown at the press point
            // on the event's component.
            menu.setInvoker(AdaosReportPanel.getTable(this.panel));
            menu.show(event.getComponent(), event.getX(), event.getY());
        }
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }
}
