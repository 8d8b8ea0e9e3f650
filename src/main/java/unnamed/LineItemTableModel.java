/*
 * Read-only table source that renders GridCell rows as text in four columns.
 */
package unnamed;

import java.util.Vector;

public final class LineItemTableModel implements TableDataSource
{
  @Override
  public final void setValueAt(Object u, int rowIndex, int columnIndex, Vector data)
  {
  }

  @Override
  public final boolean isValidCell(int rowIndex, int columnIndex)
  {
    return false;
  }

  @Override
  public final Object getValueAt(int rowIndex, int columnIndex, Vector data)
  {
    GridCell nt = (GridCell) data.elementAt(rowIndex);
    String label = null;
    switch(columnIndex)
    {
      case 0:
        label = nt.label;
        break;
      case 1:
        label = nt.description;
        break;
      case 2:
        label = AppUtils.formatMoney2(nt.weight);
        break;
      case 3:
        label = AppUtils.formatMoney2(nt.ratio);
        break;
    }
    return label;
  }
}
