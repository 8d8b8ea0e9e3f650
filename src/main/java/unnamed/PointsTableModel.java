/*
 * Supplies read-only cell values for the points table from a vector of event records, using the
 * same seven columns the Excel exporter writes. The amount is shown as formatted money text and
 * the timestamp as a formatted date. Other column indexes give null.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

public final class PointsTableModel implements TableDataSource {
   @Override
   final public Object getValueAt(int i, int i1, Vector vector) {
      EventRecord eventRecord = (EventRecord) vector.get(i);

      switch (i1) {
      case 0 : return eventRecord.title;
      case 1 : return eventRecord.type;
      case 2 : return eventRecord.code;
      case 3 : return eventRecord.status;
      case 4 : return eventRecord.description;
      case 5 : return AppUtils.formatMoney2(eventRecord.amount);
      case 6 : return Formatters.transferuriDateFormat.format(eventRecord.timestamp);
      }

      return null;
   }

   @Override
   final public boolean isValidCell(int i, int i1) {
      return false;
   }

   @Override
   final public void setValueAt(Object o, int i, int i1, Vector vector) {
   }
}
