/*
 * Holds one table row as an ordered list of strings that are read back by column index.
 */
package unnamed;

import java.util.Vector;

public final class TextRow
{
  private Vector cells = new Vector();

  public final void addCell(String value)
  {
    this.cells.add(value);
  }

  public final String getCell(int index)
  {
    return (String)this.cells.get(index);
  }

  public final void addEmptyCells()
  {
    // Appends nine single-space cells after any cells already present.
    for (int i = 0; i < 9; i++)
      addCell(" ");
  }
}
