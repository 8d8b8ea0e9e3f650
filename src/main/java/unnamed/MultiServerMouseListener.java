/*
 * Mouse listener for the multi-server table that, on a press without the first button, opens a
 * popup for the row under the cursor. The popup offers shift close and closing open orders. Each
 * action is given this listener, the row's bean, the menu and the row index, so it can reach the
 * panel, hide the menu and reload that row.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerBean;
import ro.ixsanix.restaurant.gui.admin.multiserver.MultiServerPanel;

public final class MultiServerMouseListener extends MouseAdapter {


    final MultiServerPanel panel;

    public MultiServerMouseListener(MultiServerPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public final void mousePressed(MouseEvent e) {

        JTable source = (JTable) e.getSource();
        int rowIndex = source.rowAtPoint(e.getPoint());
        // Presses below the last row or on empty table space are ignored.
        if (rowIndex == -1) {
            return;
        }

        ListTableModel model = MultiServerPanel.getTableModel(panel);
        MultiServerBean data = (MultiServerBean) model.getRow(rowIndex);
        // Any press without the first-button mask counts, so middle presses also open the menu.
        boolean isRightClick = !((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0);
        if (isRightClick) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem miCloseShift = new JMenuItem(UiStrings.seara);
            menu.add(miCloseShift);
            JMenuItem miOpenOrdersToDb = new JMenuItem("Inchide comenzi deschise");
            menu.add(miOpenOrdersToDb);
            // Ties the popup to the panel's table as its invoker before it is shown.
            menu.setInvoker(MultiServerPanel.getTable(panel));


            miCloseShift.addActionListener(new ShiftCloseAction(this, data, menu, rowIndex));
            miOpenOrdersToDb.addActionListener(new CloseOpenOrdersAction(this, data, menu, rowIndex));

            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }


}
