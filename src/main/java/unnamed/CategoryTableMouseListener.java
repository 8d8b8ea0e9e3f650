package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.nomenclatura.gui.CategoriesPanel;

/**
 * A left click loads the category row under the cursor into the form; other buttons show a popup
 * with edit, move up and move down for it.
 */
public final class CategoryTableMouseListener implements MouseListener {

    final CategoriesPanel panel;

    public CategoryTableMouseListener(CategoriesPanel panel) {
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
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // A press below the last row gives -1, so no menu is built.
        if (row == -1) {
            return;
        }
        final ColoredItem category = (ColoredItem) CategoriesPanel.getRowModel(this.panel).getRow(row);
        // A press that includes the left button opens no menu: it loads the row into the form, as
        // the menu's edit item does; only other buttons show the popup.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0)//left click
        {
            CategoriesPanel.populate(this.panel, category);
            return;
        }
        JPopupMenu menu = new JPopupMenu();
        JMenuItem edit = new JMenuItem(UiStrings.modifica);
        menu.add(edit);
        edit.addActionListener(new EditCategoryAction(this, category, menu));
        JMenuItem insertUp = new JMenuItem(UiStrings.mutaInSus);
        menu.add(insertUp);
        // The row index is captured now; the move actions use it when the menu item is chosen.
        insertUp.addActionListener(new MoveUpAction(this, row, category, menu));
        JMenuItem insertDown = new JMenuItem(UiStrings.mutaInJos);
        menu.add(insertDown);
        insertDown.addActionListener(new MoveDownAction(this, row, category, menu));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
