/*
 * Opens a popup on the consumption-voucher table with edit and delete items for the row under the
 * pointer. Only mousePressed acts. The pressed row index is used directly on the report's data
 * vector. The two item listeners get this listener, from which they read the report and component
 * fields, plus the row's StockMovement and the menu so they can hide it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.stocks.gui.BonConsumReport;

public final class BonConsumMouseListener implements MouseListener{
    
    final Component component;
    final BonConsumReport report;
    
    public BonConsumMouseListener(BonConsumReport report, Component component) {
        this.report = report;
        this.component = component;
    }

    @Override
    public final void mouseClicked(MouseEvent previous) {
    }

    @Override
    public final void mousePressed(MouseEvent event) {
        int inputMask = event.getModifiers();
        // Any press whose modifiers include the first button is ignored, so only the other buttons
        // open the menu.
        if ((inputMask & InputEvent.BUTTON1_MASK) > 0)
            return;//fara popup

        int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
        // rowAtPoint returns -1 for a press outside every row, for example below the last one.
        if (row == -1) 
            return;

        // The table's row index is taken as the data index, so the two must stay in the same
        // order.
        StockMovement stock= (StockMovement)BonConsumReport.getData(report).elementAt(row);
        
        JPopupMenu menu = new JPopupMenu();

        JMenuItem menuItem = new JMenuItem(UiStrings.modifica);
        menuItem.addActionListener(new EditBonConsumListener(this, stock, menu));
        menu.add(menuItem);
        
        
        menuItem = new JMenuItem("Sterge bon consum");
        menuItem.addActionListener(new DeleteBonConsumListener(this, stock, menu));
        menu.add(menuItem);
        
        
        // The invoker is the report's table, while the menu is placed relative to the component
        // that received the press.
        menu.setInvoker(BonConsumReport.getTable(report));
        menu.show(event.getComponent(), event.getX(), event.getY());
    }

    @Override
    public final void mouseReleased(MouseEvent event) {
    }

    @Override
    public final void mouseEntered(MouseEvent event) {
    }

    @Override
    public final void mouseExited(MouseEvent event) {
    }
}
