/*
 * Serves a two-column table over GroupRow items: column 0 shows the name read-only, column 1 the
 * editable selected flag.
 */
package unnamed;

import java.util.Vector;

public final class ConfigTableModel2 implements TableDataSource{

  @Override
  public final Object getValueAt(int row, int column, Vector data){
    GroupRow entry = (GroupRow)data.elementAt(row);
    switch(column){
      case 0:return entry.name;
      case 1:return entry.selected;
    }
    // Any column beyond 1 reads as an empty string.
    return "";
  }

  @Override
  public final boolean isValidCell(int row, int column){
    // Only column 1 accepts edits, which matches setValueAt ignoring every other column.
    switch(column){
      case 0:return false;
      case 1:return true;
    }
    return false;
  }

  @Override
  public final void setValueAt(Object value,int row,int column,Vector data){
    GroupRow entry = (GroupRow)data.elementAt(row);
    switch(column){
      case 0:return;
      case 1:
        // The value must be a Boolean, or the cast throws ClassCastException.
        entry.selected = (Boolean)value;
        return;
    }
  }
}
