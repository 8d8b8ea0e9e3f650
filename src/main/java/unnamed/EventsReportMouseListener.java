/*
 * Opens a context menu over the events report table. A middle or right press over a row builds a
 * popup with one delete item bound to the event record at that row. The delete listener reads the
 * component and report fields to parent its dialogs and to reload the report.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.fidelitybo.EvenimenteFidelityReport;

public final class EventsReportMouseListener implements MouseListener {
   final Component component;
   final EvenimenteFidelityReport report;

   public EventsReportMouseListener(EvenimenteFidelityReport report, Component component) {
      this.report     = report;
      this.component  = component;
   }

   final public void mouseClicked(MouseEvent e) {
   }

   final public void mouseEntered(MouseEvent e) {
   }

   final public void mouseExited(MouseEvent e) {
   }

   final public void mousePressed(MouseEvent event) {
      JTable table = (JTable) event.getSource();
      int row = table.rowAtPoint(event.getPoint());

      // rowAtPoint returns -1 when the press is not over a row, and no menu is built then.
      if (row == -1) return;
      int modifiers = event.getModifiers();

      if ((modifiers & InputEvent.BUTTON2_MASK) > 0 || (modifiers & InputEvent.BUTTON3_MASK) > 0) {
         // The row index from the table is used directly as the index into the report's data
         // vector.
         EventRecord2 eventInstance = (EventRecord2) EvenimenteFidelityReport.getData(report).elementAt(row);
         JPopupMenu popupMenu = new JPopupMenu();
         JMenuItem delete = new JMenuItem(UiStrings.sterge);
         popupMenu.add(delete);
         popupMenu.setInvoker(EvenimenteFidelityReport.getTable(report));
         delete.addActionListener(new DeleteEventListener(this, eventInstance, popupMenu));
         popupMenu.show(event.getComponent(), event.getX(), event.getY());
      }
   }

   final public void mouseReleased(MouseEvent e) {
   }
}
