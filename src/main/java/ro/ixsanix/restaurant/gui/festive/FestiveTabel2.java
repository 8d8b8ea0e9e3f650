/*
 * Shows a fixed 17-column stock report for one event. getRows fetches the rows from the festive
 * service, zeroes nine running totals, sums one Tabel2Row field into each of them, and returns the
 * rows for display. Cell text comes from getValueAt, a switch on the column index. The totals hold
 * the sums from the last getRows call, are 0 before the first one, and are read through the static
 * getTotal methods. The print button passes the panel to ExportTabel2Listener.
 */
package ro.ixsanix.restaurant.gui.festive;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Tabel2TableModel;
import unnamed.ExportTabel2Listener;
import unnamed.Tabel2Row;
import unnamed.FestiveService;
import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;

/**
 * Tabel 2 pentru festive
 */
public class FestiveTabel2
        extends AbstractListPanel {

  /**
   * Running sums rebuilt by each getRows call. Each holds the sum of one row field over the
   * current rows, not of a displayed cell.
   */
  private double total6;
  private double total8;
  private double total9;
  private double total10;
  private double total11;
  private double total12;
  private double total15;
  private double total17;
  private double total18;
  /**
   * Passed to getStockReport to choose the rows.
   */
  private int idEvent;

  public FestiveTabel2(int idEvent) {
    super();
    this.idEvent = idEvent;
  }

  // returneaza numele coloanelor
  public static String[] getColumnNames() {
    // Entry k is the header for case k in getValueAt. There are 17 entries, which matches
    // stringClasses(17) in createTableModel.
    final String[] names = {
            UiStrings.produs,
            "Cant normata",
            "Cant normala",
            "Pret inreg",
            "Val pret inreg normata",
            "Pret nou",
            "Val pret nou normata",
            "Dif normata",
            "Val pret inreg normala",
            "Val pret nou normala",
            "Dif normala",
            "Cant consumata",
            "Pret derivat",
            "Val pret derivat",
            "Pret inreg vechi",
            "Val pret inreg efectiva",
            "Dif cant efectiva"};

    return names;
  }

  @Override
  public final ListTableModel createTableModel() {
    String names[] = getColumnNames();
    getColumnNames();
    // The literal 17 must equal names.length and the highest getValueAt case plus one, so adding a
    // column means changing all three.
    tm = new ListTableModel(names, AppUtils.stringClasses(17),
            new Tabel2TableModel(this));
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
    printButton.addActionListener(new ExportTabel2Listener(this));
    bottomPanel.add(printButton, gridBagConstraints);
    return bottomPanel;
  }

  @Override
  public final Vector getRows() {
    // All totals are set to zero before the loop, so reloading does not add to earlier sums. An
    // empty result leaves every total at 0.
    Vector rows = FestiveService.getInstance().getStockReport(idEvent);
    total18 = 0;
    total17 = 0;
    total15 = 0;
    total12 = 0;
    total11 = 0;
    total10 = 0;
    total9 = 0;
    total8 = 0;
    total6 = 0;

    for (int i = 0; i < rows.size(); i++) {
      Tabel2Row row = (Tabel2Row) rows.elementAt(i);
      // Each total gathers one field over all rows; for two rows with totalCost 10 and 5.5, total6
      // ends at 15.5.
      total6 = total6 + row.totalCost;
      total8 = total8 + row.totalPrice;
      total9 = total9 + row.margin;
      total10 = total10 + row.roundedCost;
      total11 = total11 + row.roundedValue;
      total12 = total12 + row.roundedMargin;
      total15 = total15 + row.roundedMargin;
      // getAdjustedCost is a method, not a field; the same call supplies column 15.
      total17 = total17 + row.getAdjustedCost();
      total18 = total18 + row.finalMargin;
    }
    return rows;
  }

  @Override
  public void doStuff() {
    initTable(true);
  }

  // valoarea afisata in celula pentru randul si coloana date
  public static String getValueAt(Tabel2Row row, int column) {
    // Quantities use formatQuantity and money uses formatAmount. The coefficient in case 11 is
    // formatted as a quantity.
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
        return AppUtils.formatAmount(row.totalCost);
      case 5:
        return AppUtils.formatAmount(row.unitPrice);
      case 6:
        return AppUtils.formatAmount(row.totalPrice);
      case 7:
        return AppUtils.formatAmount(row.margin);
      case 8:
        return AppUtils.formatAmount(row.roundedCost);
      case 9:
        return AppUtils.formatAmount(row.roundedValue);
      case 10:
        return AppUtils.formatAmount(row.roundedMargin);
      case 11:
        return AppUtils.formatQuantity(row.getCoefficient());
      case 12:
        return AppUtils.formatAmount(row.getUnitValue());
      case 13:
        return AppUtils.formatAmount(row.roundedMargin);
      case 14:
        // Column 14 shows the same unitCost as column 3.
        return AppUtils.formatAmount(row.unitCost);
      case 15:
        return AppUtils.formatAmount(row.getAdjustedCost());
      case 16:
        return AppUtils.formatAmount(row.finalMargin);
      default:
        // A column outside 0..16 gives null, unlike the empty string returned by
        // FestiveTabel1.getValueAt.
        return null;
    }
  }

  public static int getIdEvent(FestiveTabel2 tabel) {
    return tabel.idEvent;
  }

  public static ListTableModel getTableModel(FestiveTabel2 tabel) {
    return tabel.tm;
  }

  /**
   * These getters return the values left by the most recent getRows call, or 0 if it has not run
   * yet.
   */
  public static double getTotal6(FestiveTabel2 tabel) {
    return tabel.total6;
  }

  public static double getTotal8(FestiveTabel2 tabel) {
    return tabel.total8;
  }

  public static double getTotal10(FestiveTabel2 tabel) {
    return tabel.total10;
  }

  public static double getTotal11(FestiveTabel2 tabel) {
    return tabel.total11;
  }

  public static double getTotal12(FestiveTabel2 tabel) {
    return tabel.total12;
  }

  public static double getTotal15(FestiveTabel2 tabel) {
    return tabel.total15;
  }

  public static double getTotal17(FestiveTabel2 tabel) {
    return tabel.total17;
  }

  public static double getTotal18(FestiveTabel2 tabel) {
    return tabel.total18;
  }

  public static ListTableModel getPrintTableModel(FestiveTabel2 tabel) {
    return tabel.tm;
  }

    /**
     * getCellValue delegates to getValueAt, and getTm returns the same tm as getTableModel and
     * getPrintTableModel.
     */
    public static String getCellValue(Tabel2Row row, int column) { return getValueAt(row, column); }
    public static ListTableModel getTm(FestiveTabel2 tabel) { return tabel.tm; }
}
