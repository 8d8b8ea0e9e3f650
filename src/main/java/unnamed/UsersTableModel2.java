/*
 * Gives the text for each cell of a users table built from StockRecordWithLists rows. Columns 0 to
 * 4 show display name, code, group labels, language name and notes, and any other column an empty
 * string. isValidCell is false everywhere, and setValueAt ignores values.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import ro.ixsanix.utils.users.gui.UsersPanel;

public final class UsersTableModel2 implements TableDataSource {

  private UsersPanel panel;

  public UsersTableModel2(UsersPanel panel) {
    this.panel = panel;
  }

  @Override
  public final Object getValueAt(int row, int col, Vector items) {

    StockRecordWithLists record = (StockRecordWithLists)items.elementAt(row);
    Object result = "";
    switch (col) {
      case 0:
        result = record.displayName;
        break;
      case 1:
        result = record.code;
        break;
      case 2:
        // Lista de grupuri ...
        AccessManager controller = UsersPanel.getUsersLogic(panel);
        Collection itemsList = record.children;
        Iterator iterator = itemsList.iterator();
        // Each child label is followed by one space, so children labelled A and B give "A B " with
        // a trailing space, and no children give "".
        String strRep = "";
        while (iterator.hasNext()) {
          IdentifiedItem next = (IdentifiedItem)iterator.next();
          strRep += (next.label + " ");
        }
        result = strRep;
        break;
      case 3:
        // Limba ...
        controller = UsersPanel.getUsersLogic(panel);
        // The record's quantity field holds the language id passed to the Translations lookup; the
        // cell shows the returned entry's name.
        int localeId = record.quantity;
        NamedId found = Translations.getInstance().getLanguage(localeId);
        result = found.name;
        break;
      case 4:
        result = record.notes;
        break;
    }
    return result;

  }

  @Override
  public final boolean isValidCell(int row, int col) {
    return false;
  }

  @Override
  public final void setValueAt(Object newValue, int row, int col, Vector records) {}
}
