/*
 * Paints each cell of the reservation table from the RoomRow at the same row index in the model's
 * data. Reservation columns take colors from their ReservationCell and get an HTML tooltip built
 * from the room, client, dates and notes, while the room columns reflect the row's selected flag.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.sql.Timestamp;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Validators;

public final class ReservationCellRenderer extends DefaultTableCellRenderer {
    private ListTableModel model;

    public ReservationCellRenderer(ListTableModel model) {
        super();
        this.model = model;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex)
    {
        // The superclass call sets the text and default selection colors and returns this same
        // component, which is reused for every cell, so each branch below must set both colors or
        // the previous cell's colors would remain.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);

        RoomRow typeRow = (RoomRow) this.model.data.elementAt(rowIndex);

        // Columns 0 to 3 and the last column show the room selection colors. Every other column reads a
        // reservation cell at columnIndex - 4.
        if (columnIndex > 3 && columnIndex < this.model.getColumnCount() - 1) {
            // With 10 columns, columns 4 to 8 are reservation cells, and column 8 reads cells[4].
            ReservationCell cell = typeRow.cells.elementAt(columnIndex - 4);
            setBackground(cell.background);
            setForeground(cell.foreground);

            String start = "-";
            Timestamp dateVal = cell.startDate;
            if (dateVal != null) {
                start = Formatters.DATE_AND_TIME_FORMAT.format(dateVal);
            }

            String stop = "-";
            dateVal = cell.endDate;
            if (dateVal != null) {
                stop = Formatters.DATE_AND_TIME_FORMAT.format(dateVal);
            }

            String client = "-";
            Client clientVal = cell.client;
            if (clientVal != null) {
                client = clientVal.toString();
            }

            String dateContact = "-";
            if (clientVal != null) {
                // Contact entries are joined with "<br><li>" so each starts on a new line inside
                // the HTML tooltip.
                dateContact = clientVal.getDateContact("<br><li>");
            }

            String toolTip;

            // A reservationId of 0 or below gives only the room name; a positive id also needs
            // non-null details, since notes are read without a check.
            if (cell.reservationId > 0) {
                toolTip = "<html>Camera: " + typeRow.roomName + "<br>Id: " + cell.reservationId + "<br>Client: " + client
                          + "<br>Sex: " + HotelManager.getInstance().genderLabel(cell.sex) + "<br>Start: " + start + "<br>Stop: " + stop
                          + "<br>Date contact: " + dateContact;

                String notes = cell.details.notes;
                
                if (Validators.correctString(notes)) {
                    toolTip += "<br>Detalii: " + notes;
                }

                toolTip += "</html>";
            } else {
                toolTip = "<html>Camera: " + typeRow.roomName + "</html>";
            }

            setToolTipText(toolTip);
        } else if (typeRow.selected) {
            setBackground(Color.BLACK);
            setForeground(Color.WHITE);
        } else {
            setBackground(Color.WHITE);
            setForeground(Color.BLACK);
        }

        return this;
    }
}
