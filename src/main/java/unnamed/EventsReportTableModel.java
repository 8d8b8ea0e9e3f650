/*
 * Supplies read-only cell values for the events report from a vector of event records. The columns
 * are customer, description, start and end time formatted as date and time, and a "Canceled"
 * marker or empty text. Column indexes outside 0 to 4 give null, and no cell can be edited.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class EventsReportTableModel implements TableDataSource {
   final public Object getValueAt(int rowIndex, int columnIndex, Vector data) {
      EventRecord2 record = (EventRecord2) data.elementAt(rowIndex);

      switch (columnIndex) {
      case 0 :
         return record.customerName;

      case 1 :
         return record.description;

      case 2 :
         return Formatters.DATE_AND_TIME_FORMAT.format(record.startDate);

      case 3 :
         return Formatters.DATE_AND_TIME_FORMAT.format(record.endDate);

      case 4 :
         if (record.canceled) return "Canceled";
         else return "";
      }

      return null;
   }

   final public void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data) {
   }

   final public boolean isValidCell(int row, int column) {
      return false;
   }
}
