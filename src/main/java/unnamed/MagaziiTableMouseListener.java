/*
 * Opens a one-item context menu on the warehouse table for presses that do not include the left
 * button. It maps the pointer to a table row and fetches that row's warehouse from the panel's
 * table model. It then attaches an EditMagazieListener, which loads the warehouse into the panel
 * and closes the menu. The other mouse callbacks do nothing.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.stocks.gui.MagaziiPanel;

// ----------------------  Warehouses Table Mouse Listener --------------------
public final class MagaziiTableMouseListener implements MouseListener {
  public MagaziiTableMouseListener(MagaziiPanel mpAdd) {
    panel = mpAdd;
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    // ignore left-button presses
    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) return;
    // The event source must be a JTable. rowAtPoint gives -1 when the point is not on any row, and
    // such presses show no menu.
    int k = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
    if (k == -1) return;

    // find out the warehouse from the given (clicked) row
    StockItem3 product =
        (StockItem3) MagaziiPanel.getTableModelRef(panel).getRow(k);
    JPopupMenu popup = new JPopupMenu();
    JMenuItem modify = new JMenuItem(UiStrings.modifica);
    popup.add(modify);

    modify.addActionListener(new EditMagazieListener(this, product, popup));
    popup.show(e.getComponent(), e.getX(), e.getY());
  }

  /**
   * Package-visible so that EditMagazieListener can reach the panel through its owner reference.
   */
  final MagaziiPanel panel;
}
