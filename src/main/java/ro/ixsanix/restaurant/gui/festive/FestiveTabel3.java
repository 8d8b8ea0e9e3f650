/*
 * Shows an 11-column stock report for one event, with three summed values shown in labels beside
 * the print button. getRows fetches the rows from the festive service, zeroes the three sums, adds
 * each row's adjusted cost, surplus and scaledValue to them, writes the formatted sums into the
 * labels, and then returns the rows. The labels therefore show the most recently loaded data. Cell
 * text comes from getValueAt, which casts each row to Tabel3Row. The print button passes the panel
 * to ExportTabel3Listener.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Tabel3TableModel;
import unnamed.ExportTabel3Listener;
import unnamed.Tabel3Row;
import unnamed.FestiveService;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;

/**
 * Tabel 3 pentru festive
 */
public class FestiveTabel3 extends AbstractListPanel{

  /**
   * Each sum is rebuilt in getRows and shown in its own label: valEfectiva sums getAdjustedCost,
   * diffValoare sums surplus, and valEfectivaDeriv sums scaledValue.
   */
  private double valEfectiva;
  private double diffValoare;
  private double valEfectivaDeriv;
  private int idEvent;

  /**
   * The labels are created with the instance, so they exist whatever order createBottomPanel and
   * getRows run in. They stay blank until getRows sets their text.
   */
  private JLabel valEfectivaInregLabel = new JLabel();
  private JLabel diffValoareLabel = new JLabel();
  private JLabel valEfectivaDerivatLabel = new JLabel();



  public FestiveTabel3(int idEvent) {
    super();
    this.idEvent = idEvent;
  }

  // returneaza numele coloanelor
  public static String[] getColumnNames() {
    // Entry k is the header for case k in getValueAt. There are 11 entries, which matches
    // stringClasses(11) in createTableModel.
    final String[] names = {
            UiStrings.produs,
            "Cant normata",
            "Cant normala",
            "Pret inreg",
            "Pret nou",
            "Cant consumata",
            "Pret inreg vechi",
            "Val pret inreg efectiva",
            "Pret derivat",
            "Val pret derivat",
            "Dif cant efectiva"};

    return names;
  }

  @Override
  public final ListTableModel createTableModel() {
    String names[] = getColumnNames();
    getColumnNames();
    tm = new ListTableModel(names, AppUtils.stringClasses(11),
            new Tabel3TableModel(this));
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
    gridBagConstraints.weightx = 0;
    JButton printButton = new JButton(UiStrings.print);
    printButton.addActionListener(new ExportTabel3Listener(this));
    bottomPanel.add(printButton, gridBagConstraints);

    // weightx goes back to 1 for the label cells, so extra width is spread among them while the
    // button keeps its size. Each gridx step puts a caption directly left of its value in one row:
    // the button is at 0, the captions at 1, 3 and 5, and the values at 2, 4 and 6.
    gridBagConstraints.weightx = 1;
    gridBagConstraints.gridx++;
    bottomPanel.add(new JLabel("Total valoare efectiva inregistrare"), gridBagConstraints);
    gridBagConstraints.gridx++;
    bottomPanel.add(valEfectivaInregLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    bottomPanel.add(new JLabel("Total valoare efectiva derivata"), gridBagConstraints);
    gridBagConstraints.gridx++;
    bottomPanel.add(valEfectivaDerivatLabel, gridBagConstraints);
    gridBagConstraints.gridx++;
    bottomPanel.add(new JLabel("Dif valoare efectiva"), gridBagConstraints);
    gridBagConstraints.gridx++;
    bottomPanel.add(diffValoareLabel, gridBagConstraints);

    return bottomPanel;
  }

  @Override
  public final Vector getRows() {
    // The sums are zeroed before the loop so that a reload does not add to the previous totals. An
    // empty list shows 0 in each label.
    Vector rows = FestiveService.getInstance().getStockReport(idEvent);
    valEfectiva = 0;
    diffValoare = 0;
    valEfectivaDeriv = 0;
    for (int i = 0; i < rows.size(); i++) {
      Tabel3Row row = (Tabel3Row) rows.elementAt(i);
      valEfectiva = valEfectiva + row.getAdjustedCost();
      // For two rows with surplus 1.5 and -0.5, diffValoare ends at 1.0.
      diffValoare = diffValoare + row.surplus;
      valEfectivaDeriv = valEfectivaDeriv + row.scaledValue;
    }

    // The labels are updated here, alongside the load, so they always match the rows just
    // returned.
    diffValoareLabel.setText(AppUtils.formatAmount(diffValoare));
    valEfectivaInregLabel.setText(AppUtils.formatAmount(valEfectiva));
    valEfectivaDerivatLabel.setText(AppUtils.formatAmount(valEfectivaDeriv));
    return rows;
  }

  @Override
  public void doStuff() {
    initTable(true);
  }

  // valoarea afisata in celula pentru randul si coloana date
  public static String getValueAt(Object value, int column) {
    // The cast throws ClassCastException if value is not a Tabel3Row.
    Tabel3Row row = (Tabel3Row) value;
    switch (column) {
      case 0:
        return row.name;
      case 1:
        return AppUtils.formatQuantity(row.quantity);
      case 2:
        return AppUtils.formatQuantity(row.roundedQuantity);
      case 3:
        return AppUtils.formatAmount(row.unitCost);
      case 4:
        return AppUtils.formatAmount(row.unitPrice);
      case 5:
        return AppUtils.formatQuantity(row.getCoefficient());
      case 6:
        // Column 6 repeats unitCost from column 3.
        return AppUtils.formatAmount(row.unitCost);
      case 7:
        return AppUtils.formatAmount(row.getAdjustedCost());
      case 8:
        return AppUtils.formatAmount(row.getUnitValue());
      case 9:
        return AppUtils.formatAmount(row.scaledValue);
      case 10:
        return AppUtils.formatAmount(row.surplus);
      default:
        // A column outside 0..10 gives null.
        return null;
    }
  }

  /**
   * The label getters return the live JLabel objects, so callers see whatever text the last
   * getRows call set.
   */
  public static JLabel getValEfectivaInregLabel(FestiveTabel3 tabel) {
    return tabel.valEfectivaInregLabel;
  }

  public static JLabel getValEfectivaDerivatLabel(FestiveTabel3 tabel) {
    return tabel.valEfectivaDerivatLabel;
  }

  public static JLabel getDiffValoareLabel(FestiveTabel3 tabel) {
    return tabel.diffValoareLabel;
  }

  public static ListTableModel getTableModel(FestiveTabel3 tabel) {
    return tabel.tm;
  }

    public static String getCellValue(Object value, int column) { return getValueAt(value, column); }
}
