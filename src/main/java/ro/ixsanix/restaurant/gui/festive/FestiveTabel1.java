/*
 * Builds the product report table for one event: rows come from the festive service, and the
 * columns are the product name, then one quantity column per entry in servire, then ten fixed
 * quantity and value columns. getColumnNames and getValueAt use the same offset scheme, so header
 * position k always labels the value returned for column k. The table model wraps a
 * Tabel1TableModel built from this panel, and the print button passes the panel to
 * ExportTabel1Listener. The static accessors take the panel as an argument and return its private
 * fields or its inherited model tm.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Tabel1TableModel;
import unnamed.ExportTabel1Listener;
import unnamed.StockLine;
import unnamed.ProductRow;
import unnamed.ListItem;
import unnamed.FestiveService;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;

/**
 * Tabel 1 pentru festive, mesele servite
 */
public class FestiveTabel1 extends AbstractListPanel{

  /**
   * Each element is cast to ListItem, and its name becomes a column header; the vector's size sets
   * how many dynamic columns sit between the product column and the fixed ones. size() is called
   * on it, so it must not be null.
   */
  private Vector servire;
  /**
   * Passed to getProductReport to choose which rows are loaded.
   */
  private int idEvent;

  public FestiveTabel1(Vector servire, int idEvent) {
    super();
    this.servire = servire;
    this.idEvent = idEvent;
  }

  // determina numarul de coloane
  private int getColumnCount()
  {
    // One product column, plus one per servire entry, plus ten fixed columns; with 3 entries this
    // gives 14. getColumnNames and getValueAt must stay in step with this count.
    return servire.size() + 11;
  }

  // returneaza numele coloanelor
  public final String[] getColumnNames()
  {
    String names[] = new String[getColumnCount()];
    int index = 0;
    names[0] = UiStrings.produs;
    // When the loop ends, index equals servire.size() + 1, so the fixed headers continue from
    // there; with 3 entries "C Normata" lands at 4 and "Diff val normala" at 13, the last of 14
    // slots.
    for (index = 1; index <= servire.size(); index++)
    {
      ListItem pair = (ListItem) servire.elementAt(index - 1);
      names[index] = pair.name;
    }
    names[index++] = "C Normata";
    names[index++] = "C Normala";
    names[index++] = "Pret inreg";
    names[index++] = "Val inreg normata";
    names[index++] = "Pret nou";
    names[index++] = "Val pret nou normata";
    names[index++] = "Dif val normata";
    names[index++] = "Val pret inreg normala";
    names[index++] = "Val pret nou normala";
    names[index++] = "Diff val normala";

    return names;
  }

  @Override
  public final ListTableModel createTableModel() {
      // The names and the class array are both sized from getColumnCount, so they have the same
      // length. The model is also stored in the inherited tm, which the static accessors return.
      tm = new ListTableModel(getColumnNames(), AppUtils.stringClasses(getColumnCount()),
              new Tabel1TableModel(this));
      return tm;
  }

  @Override
  public final JPanel createBottomPanel() {
    JPanel bottomPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.weightx = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.insets = new Insets(2,2,2,2);

    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridx = 0;
    // weightx is reset to 0 before the only component is added, so the button keeps its natural
    // width.
    gridBagConstraints.weightx = 0;
    JButton printButton = new JButton(UiStrings.print);
    // The listener receives the panel itself, not a copy of its data.
    printButton.addActionListener(new ExportTabel1Listener(this));
    bottomPanel.add(printButton, gridBagConstraints);
    return bottomPanel;
  }

  @Override
  public final Vector getRows() {
    // Rows are fetched again from the service on every call; getValueAt reads them as ProductRow
    // values.
    return FestiveService.getInstance().getProductReport(idEvent);
  }

  @Override
  public void doStuff() {
    initTable(true);
  }

  public static Vector getServire(FestiveTabel1 tabel) {
    return tabel.servire;
  }

  public static int getIdEvent(FestiveTabel1 tabel) {
    return tabel.idEvent;
  }

  public static ListTableModel getTableModel(FestiveTabel1 tabel) {
    return tabel.tm;
  }

  // valoarea afisata in celula pentru randul si coloana date
  public static String getValueAt(FestiveTabel1 tabel, ProductRow row, int column)
  {
    // Maps column to field: 0 is the name, 1..n is the quantity of row.items at column - 1, and
    // n+1..n+10 are fixed fields. With n = 2, column 3 gives totalQuantity and column 12 gives
    // roundedMargin.
    if (column == 0)
    {
      return row.name;
    }
    int size = tabel.servire.size();
    // coloanele servirilor
    if (column <= size)
    {
      // Assumes row.items has at least as many entries as servire, in the same order.
      StockLine line = (StockLine) row.items.elementAt(column - 1);
      return AppUtils.formatQuantity(line.quantity);
    }
    if (column == size + 1)
    {
      return AppUtils.formatQuantity(row.totalQuantity);
    }
    if (column == size + 2)
    {
      return AppUtils.formatQuantity(row.roundedQuantity);
    }
    if (column == size + 3)
    {
      return AppUtils.formatAmount(row.unitCost);
    }
    if (column == size + 4)
    {
      return AppUtils.formatAmount(row.totalCost);
    }
    if (column == size + 5)
    {
      return AppUtils.formatAmount(row.unitPrice);
    }
    if (column == size + 6)
    {
      return AppUtils.formatAmount(row.totalPrice);
    }
    if (column == size + 7)
    {
      return AppUtils.formatAmount(row.margin);
    }
    if (column == size + 8)
    {
      return AppUtils.formatAmount(row.roundedCost);
    }
    if (column == size + 9)
    {
      return AppUtils.formatAmount(row.roundedPrice);
    }
    if (column == size + 10)
    {
      return AppUtils.formatAmount(row.roundedMargin);
    }
    // A column past size + 10 yields an empty cell instead of an exception.
    return "";
  }

  /**
   * getPrintTableModel, getTm and getTableModel all return the same tm.
   */
  public static ListTableModel getPrintTableModel(FestiveTabel1 tabel) {
    return tabel.tm;
  }

    public static String getCellValue(FestiveTabel1 tabel, ProductRow row, int column) { return getValueAt(tabel, row, column); }
    public static ListTableModel getTm(FestiveTabel1 tabel) { return tabel.tm; }
}
