/*
 * Opens a context menu over the event-definition table. A press that is not the left button over a
 * row builds a fresh popup with edit and delete items bound to that row's definition. The panel
 * field is shared with those item listeners, which read it to reach the form and refresh the list.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.fidelitybo.EvDefPanel;

public final class EventDefTableMouseListener implements MouseListener {
   final EvDefPanel panel;

   public EventDefTableMouseListener(EvDefPanel panel) {
      this.panel  = panel;
   }

   final public void mouseClicked(MouseEvent e) {
   }

   final public void mousePressed(MouseEvent event) {
      if ((event.getModifiers() & InputEvent.BUTTON1_MASK) > 0) return;
      JTable table = (JTable) event.getSource();
      int row = table.rowAtPoint(event.getPoint());

      // rowAtPoint gives -1 below the last row or over an empty table, and no menu is shown then.
      if (row == -1) return;

      EventDefinition eventDef = (EventDefinition) EvDefPanel.getTableModel(panel).getRow(row);
      JPopupMenu popupMenu = new JPopupMenu();

      JMenuItem edit = new JMenuItem(UiStrings.modifica);
      popupMenu.add(edit);
      edit.addActionListener(new EditEventDefListener(this, eventDef, popupMenu));

      JMenuItem delete = new JMenuItem(UiStrings.sterge);
      popupMenu.add(delete);
      delete.addActionListener(new DeleteEventDefListener(this, eventDef, popupMenu));
      popupMenu.show(event.getComponent(), event.getX(), event.getY());
   }

   final public void mouseReleased(MouseEvent e) {
   }

   final public void mouseEntered(MouseEvent e) {
   }

   final public void mouseExited(MouseEvent e) {
   }
}
