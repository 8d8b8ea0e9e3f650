/*
 * Mouse handler on the item table that removes a line on a double press once the user confirms.
 * Only mousePressed acts; the other mouse callbacks do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JTable;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveRowRemoveListener implements MouseListener {
  /**
   * Used only as the parent of the confirmation dialog.
   */
  private JPanel table;
  private FestiveEditPanel panel;

  public FestiveRowRemoveListener(FestiveEditPanel panel, JPanel table) {
    this.panel = panel;
    this.table = table;
  }

  @Override
  public final void mouseExited(MouseEvent event) {

  }

  @Override
  public final void mouseEntered(MouseEvent event) {

  }

  @Override
  public final void mouseReleased(MouseEvent event) {

  }

  @Override
  public final void mousePressed(MouseEvent event) {
    JTable table1 = (JTable) event.getSource();
    int row;
    // Conditions are checked left to right, so the dialog shows only for a double press on a real
    // row; rowAtPoint gives -1 outside all rows.
    if ((row = table1.rowAtPoint(event.getPoint())) != -1 && event.getClickCount() == 2 && Dialogs.confirm(table, "Doriti sa stergeti acest produs", Messages.confirmare)) {
      FestiveEditPanel.removeItem(panel, row);
    }
  }

  @Override
  public final void mouseClicked(MouseEvent event) {

  }

}
