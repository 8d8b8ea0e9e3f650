/*
 * Supplies read-only TextRow cells to a table: no cell is editable, writes are ignored, and each
 * value is the row's cell text.
 */
package unnamed;

import java.util.Vector;

public final class TextRowValueModel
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
  public final Object getValueAt(int row, int column, Vector rows)
  {
    return ((TextRow)rows.get(row)).getCell(column);
  }
}
