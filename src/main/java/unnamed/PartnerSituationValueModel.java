/*
 * Supplies read-only table cells for partner situation rows. No cell is editable and writes are
 * ignored. Each value is read from the row at the given index: the name as it is, and the amounts
 * through AppUtils.formatMoney2, matching the text of the print model.
 */
package unnamed;

import java.util.Vector;

public final class PartnerSituationValueModel
  implements TableDataSource
{
  @Override
  public final boolean isValidCell(int row, int column)
  {
    return false;
  }

  @Override
  public final void setValueAt(Object value, int row, int column, Vector rows)
  {
  }

  @Override
  public final Object getValueAt(int rowIndex, int column, Vector rows)
  {
    PartnerSituationRow row = (PartnerSituationRow)rows.elementAt(rowIndex);
    switch (column) {
    case 0:
      return row.partnerName;
    case 1:
      return AppUtils.formatMoney2(row.initialBalance);
    case 2:
      return AppUtils.formatMoney2(row.debit);
    case 3:
      return AppUtils.formatMoney2(row.credit);
    case 4:
      return AppUtils.formatMoney2(row.debitTurnover);
    case 5:
      return AppUtils.formatMoney2(row.creditTurnover);
    case 6:
      return AppUtils.formatMoney2(row.finalBalance);
    }
    // A column outside 0 to 6 gives null.
    return null;
  }
}
