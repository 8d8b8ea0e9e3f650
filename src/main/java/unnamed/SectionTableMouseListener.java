/*
 * Opens a popup with a single edit item for the section row under the cursor; presses that include
 * the left button are ignored.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.gui.SectiiPanel;

public final class SectionTableMouseListener implements MouseListener {

    final SectiiPanel panel;

    public SectionTableMouseListener(SectiiPanel panel) {
        this.panel = panel;
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mousePressed(MouseEvent e) {
        // The left-button check comes before the row lookup, so such presses do no work at all.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0)//left click
        {
            return;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // rowAtPoint returns -1 below the last row or outside the table, where there is no section
        // to offer.
        if (row == -1) {
            return;
        }
        // The section is captured now, so the edit item acts on the row that was pressed even if
        // the table changes before the item is chosen.
        final CategoryItem section = (CategoryItem) SectiiPanel.getTableModel(this.panel).getItemAt(row);
        JPopupMenu menu = new JPopupMenu();
        JMenuItem edit = new JMenuItem(UiStrings.modifica);
        menu.add(edit);
        edit.addActionListener(new EditSectionAction(this, section, menu));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
