/*
 * Handles mouse presses and releases on the reservation table. A middle or right press on the
 * first or last column toggles the row's selection; the same press on a reservation column opens a
 * popup whose actions depend on the cell status; a left press there starts a drag that a left
 * release on a reservation column completes by calling ListaRezervariPanel.moveReservation. The
 * drag fields carry state from press to release and are cleared after a drop.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

public final class ReservationMouseHandler implements MouseListener {
    /**
     * Set by a left press in a reservation column and read by mouseReleased; a release outside any
     * row or away from reservation columns clears it.
     */
    private boolean dragging;
    private RoomRow dragSource;
    private RoomRow dropTarget;
    private ReservationCell dragCell;
    private Date dragStartDate;
    private Date dragEndDate;

    /**
     * Read by the action classes through handler.panel to open dialogs and refresh.
     */
    final ListaRezervariPanel panel;

    public ReservationMouseHandler(ListaRezervariPanel parent) {
        this.panel = parent;
        dragging = false;
    }

    /**
     * Clicks, enters and exits are ignored; only press and release are handled.
     */
    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {}

    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {}

    @Override
    public final void mouseExited(MouseEvent mouseEvent) {}

    @Override
    public final void mousePressed(MouseEvent mouseEvent) {
        final JTable source = (JTable) mouseEvent.getSource();
        Point point = mouseEvent.getPoint();

        int rowIndex = source.rowAtPoint(point);
        if (rowIndex == -1) {
            return;
        }

        int columnIndex = source.columnAtPoint(point);
        int modifiers = mouseEvent.getModifiers();
        // In AWT, META_MASK equals BUTTON3_MASK and BUTTON2_MASK equals ALT_MASK, so this matches
        // right or middle presses and also presses with Meta or Alt held.
        if ((columnIndex == 0 || columnIndex == ListaRezervariPanel.getColumnNames().length - 1)
            && ((modifiers & InputEvent.BUTTON2_MASK) > 0 || (modifiers & InputEvent.META_MASK) > 0)) {
            RoomRow typeRow = (RoomRow) panel.tableModel.getRow(rowIndex);
            // Toggling, then refreshing totals and repainting only this row, brings up the
            // selected colors in ReservationCellRenderer.
            typeRow.selected = !typeRow.selected;
            panel.refreshTotals();
            panel.tableModel.fireTableRowsUpdated(rowIndex, rowIndex);

            return;
        } else {
            // on a popup click open a context menu with actions depending on the cell status.
            if (columnIndex >= 4 && columnIndex < ListaRezervariPanel.getColumnNames().length - 1
                && ((modifiers & InputEvent.BUTTON2_MASK) > 0 || (modifiers & InputEvent.META_MASK) > 0)) {
                final JPopupMenu menu = new JPopupMenu();
                Vector<RoomRow> dataVector = panel.data;
                RoomRow tableRow = dataVector.elementAt(rowIndex);
                // Column 4 maps to cells[0] and column 7 to cells[3].
                final ReservationCell cell = tableRow.cells.get(columnIndex - 4);

                // Status 1 opens no menu; statuses 2 and 3 get edit and check-in, 4 and 5 get
                // edit-stay, and any other status shows a menu with no items.
                if (cell.status == 1) {
                    return;
                }
                else if(cell.status == 2 || cell.status == 3){
                        JMenuItem changeReservation = new JMenuItem("Modifica rezervare");

                        menu.add(changeReservation);
                        changeReservation.addActionListener(new ModifyReservationAction(this,menu,tableRow,cell));

                        JMenuItem checkInReservation = new JMenuItem("Check In");

                        menu.add(checkInReservation);
                        checkInReservation.addActionListener(new CheckInAction(this,menu,tableRow,cell));
                      }

                if(cell.status == 5 || cell.status == 4){
                        JMenuItem changeStay = new JMenuItem("Modifica cazare");

                        menu.add(changeStay);
                        changeStay.addActionListener(new ModifyStayAction(this,menu,tableRow));
                }
                // deletion of reservations, and of arrivals and stays when the settings allow it
                if (cell.status == 2 ||
                              (AppSettings3.getInstance().allowDeleteArrival && (cell.status == 3 )) ||
                              (AppSettings3.getInstance().allowDeleteStay && (cell.status == 4))
                      ) {
                    // Status 2 can always be deleted, 3 and 4 only when their AppSettings3 flag is
                    // on, and 5 never.
                    JMenuItem deleteReservation = new JMenuItem(UiStrings.sterge);

                    menu.add(deleteReservation);
                    deleteReservation.addActionListener(new DeleteReservationAction(this, menu, cell, tableRow));
                }

                menu.setInvoker(panel.table);
                menu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
            }
            else if(columnIndex >= 4 && columnIndex < ListaRezervariPanel.getColumnNames().length - 1 && (modifiers & InputEvent.BUTTON1_MASK) > 0){
                // allow drag and drop.

                System.out.println("Mouse pressed drag rowIndex: " + rowIndex + " columnIndex: " + columnIndex);

                // A left press with Meta or Alt held never reaches here, since the popup branch
                // above matches it first.
                dragging = true;
                Vector<RoomRow> dataVector = panel.data;
                RoomRow tableRow = dataVector.elementAt(rowIndex);
                final ReservationCell cell = tableRow.cells.get(columnIndex - 4);
                dragSource = tableRow;
                dragCell = cell;
                // The drag start is the start date of the pressed column's interval; the end comes
                // from the released column's interval in mouseReleased.
                dragStartDate = ((DatedEntry) ListaRezervariPanel.getIntervals(panel).get(columnIndex - 4)).date;
            }
        }
    }

    @Override
    public final void mouseReleased(MouseEvent mouseEvent) {
        final JTable source = (JTable) mouseEvent.getSource();
        Point point = mouseEvent.getPoint();

        int rowIndex = source.rowAtPoint(point);
        // Releasing outside any row cancels the drag.
        if (rowIndex == -1) {
            dragging = false;
            return;
        }

        int columnIndex = source.columnAtPoint(point);
        int modifiers = mouseEvent.getModifiers();

        // For a release, getModifiers still reports the released button, so BUTTON1_MASK marks a
        // left release.
        if(columnIndex >= 4 && columnIndex < ListaRezervariPanel.getColumnNames().length - 1
            && (modifiers & InputEvent.BUTTON1_MASK) > 0){
            System.out.println("Mouse released drop rowIndex: " + rowIndex + " columnIndex: " + columnIndex);


            if(dragging){
                dropTarget = (RoomRow) panel.data.elementAt(rowIndex);
                dropTarget.cells.get(columnIndex - 4);
                // Example: a press on column 5 and a release on column 7 move the reservation with
                // start intervals[1].date and end intervals[3].endDate.
                dragEndDate = ((DatedEntry) ListaRezervariPanel.getIntervals(panel).get(columnIndex - 4)).endDate;

                ListaRezervariPanel.moveReservation(panel,dragCell,dragSource,dropTarget,dragStartDate,dragEndDate);

                // Clearing the fields keeps a later release from reusing this drag.
                dragging = false;
                dragCell = null;
                dragSource = null;
                dropTarget = null;
                dragStartDate = null;
                dragEndDate = null;
            }
        } else {
            dragging = false;
        }

    }
}
