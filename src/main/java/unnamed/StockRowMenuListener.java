/*
 * Builds a context menu for a stock table row on non-left mouse presses and wires each item to an
 * action object. Each action gets this listener, the row's StockAvailability and the menu. The
 * actions read panel and report from this listener to show dialogs and reach the report's stock
 * logic, so both fields are package-visible. Items depend on the stock: finished-product
 * conversion when it is not a produced item, raw-material conversion when it is, and recipe items
 * only behind a license check. Edit and delete are always offered.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.simplestocks.gui.SimpleStocksReport;

public final class StockRowMenuListener implements MouseListener {
    /**
     * Parent component for the actions' dialogs.
     */
    final JPanel panel;
    /**
     * Gives the actions access to the report's stock logic, data model, table and reload.
     */
    final SimpleStocksReport report;

    public StockRowMenuListener(SimpleStocksReport report, JPanel panel) {
        this.report = report;
        this.panel = panel;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {

    }

    @Override
    public final void mouseEntered(MouseEvent e) {

    }

    @Override
    public final void mouseExited(MouseEvent e) {

    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // the popup menu is shown only for presses other than the left button
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
            int found;
            // rowAtPoint returns -1 outside any row, and then no menu appears.
            if ((found = ((JTable) e.getSource()).rowAtPoint(e.getPoint())) != -1) {
                // The same index is used to fetch the model item and as the rowIndex given to the
                // edit and finished-product actions.
                StockAvailability stockAvailability = (StockAvailability) SimpleStocksReport.getDataModel(report).getItemAt(found);
                JPopupMenu menu = new JPopupMenu();
                JMenuItem editItem = new JMenuItem(UiStrings.modifica);
                menu.add(editItem);
                editItem.addActionListener(new EditStockAction(this, stockAvailability, found, menu));

                // When isProducedItem gives the same answer both times, exactly one of the
                // finished-product and raw-material items is added.
                if (!SimpleStocksReport.getStockLogic(report).isProducedItem(stockAvailability.getStockId())) {
                    JMenuItem finishedItem = new JMenuItem(UiStrings.transformaInProdusFinit);
                    menu.add(finishedItem);
                    finishedItem.addActionListener(new ProduceFinishedAction(this, stockAvailability, found, menu));
                }

                if (SimpleStocksReport.getStockLogic(report).isProducedItem(stockAvailability.getStockId())) {
                    JMenuItem rawItem = new JMenuItem("Transforma in materie prima");
                    menu.add(rawItem);
                    rawItem.addActionListener(new ConvertToRawAction(this, stockAvailability, menu));
                }

                // Without this license neither recipe item appears. With it, "Folosire in retete"
                // is always added, and recipe conversion only for produced items.
                if (LicenseManager.getInstance().isLicensedApp("simplestocks_show_retetar_items")) {
                    if (SimpleStocksReport.getStockLogic(report).isProducedItem(stockAvailability.getStockId())) {
                        JMenuItem recipeItem = new JMenuItem("Transforma in reteta");
                        menu.add(recipeItem);
                        recipeItem.addActionListener(new ConvertToRecipeAction(this, stockAvailability, menu));
                    }

                    JMenuItem usageItem = new JMenuItem("Folosire in retete");
                    menu.add(usageItem);
                    usageItem.addActionListener(new RecipeUsageListener(this, stockAvailability, menu));
                }

                JMenuItem deleteItem = new JMenuItem("Sterge stoc");
                menu.add(deleteItem);
                deleteItem.addActionListener(new DeleteStockListener(this, stockAvailability, menu));
                // The invoker is set to the report table, while the popup is shown at the press
                // position on the clicked component.
                menu.setInvoker(SimpleStocksReport.getTable(report));
                menu.show(e.getComponent(), e.getX(), e.getY());
            }

        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {

    }
}
