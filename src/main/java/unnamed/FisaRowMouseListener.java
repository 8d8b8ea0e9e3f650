/*
 * On any mouse press other than the left button, builds a popup over the fisa table. The popup
 * holds edit and delete entries, whose handlers get this listener and the pressed row index. The
 * entries are added only while no fisa is loaded or the loaded one is in the TEMPORAR state;
 * otherwise the menu is shown empty.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.hotelanvelope.EditFisaPanel;

public final class FisaRowMouseListener implements MouseListener {

    /**
     * Package-visible so that the edit and delete handlers can reach the panel through their
     * owner.
     */
    final EditFisaPanel panel;

    public FisaRowMouseListener(EditFisaPanel panel) {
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
        JTable table = (JTable) e.getSource();
        // JTable.rowAtPoint returns -1 when the press is not over a row. The row is read before
        // the button check.
        int rowIndex = table.rowAtPoint(e.getPoint());
        // A press carrying the left-button mask returns here, so only right or middle presses open
        // the menu.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            return;
        }
        final JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(UiStrings.modifica);
        menuItem.addActionListener(new EditItemAction(this, menu, rowIndex));
        JMenuItem menuItem2 = new JMenuItem(UiStrings.sterge);
        menuItem2.addActionListener(new DeleteItemAction(this, menu, rowIndex));
        if (EditFisaPanel.getFisaToEdit(this.panel) == null || EditFisaPanel.getFisaToEdit(this.panel).rowStatus == ContractState.TEMPORAR.state) {
            menu.add(menuItem);
            menu.add(menuItem2);
        }
        // The panel's table is set as the invoker, even though the menu is shown at the event's
        // own component and coordinates.
        menu.setInvoker(EditFisaPanel.getAnvelopeTable(this.panel));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    @Override
	public final void mouseReleased(MouseEvent e) {
    }
}
