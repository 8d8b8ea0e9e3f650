/*
 * Describes the event item table to a ValueSource consumer. It formats five columns for each
 * FestiveItemRow and takes their labels from FestiveEditPanel.columnNames. It also supplies a code
 * per column and a fixed title. The footer line carries the total label under column 0 and the
 * event total under column 4.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.festive.FestiveEditPanel;

public final class FestiveTableAdapter implements ValueSource {
  private Hashtable settings;
  private FestiveEditPanel panel;

  public FestiveTableAdapter(FestiveEditPanel panel, Hashtable settings) {
    this.panel = panel;
    this.settings = settings;
  }

  @Override
  public final String format(Object row, int column) {
    FestiveItemRow r = (FestiveItemRow) row;
    switch (column) {
      case 0:
        return r.courseName;
      case 1:
        return r.productName;
      case 2:
        return AppUtils.formatThreeDecimals(r.quantity);
      case 3:
        return AppUtils.formatMoney2(r.unitPrice);
      case 4:
        return AppUtils.formatMoney2(r.total);
      default:
        return null;
    }
  }

  @Override
  public final int getCount() {
    String[] columnNames = FestiveEditPanel.columnNames;
    // Fixed at 5 to match the five formatted columns, so columnNames must hold at least five
    // labels for getLabel.
    return 5;
  }

  @Override
  public final String getLabel(int column) {
    return FestiveEditPanel.columnNames[column];
  }

  @Override
  public final int getValueCode(int column) {
    // Column 0 and column 4 give 2 and column 1 gives 4; all other columns give 1.
    switch (column) {
      case 0:
        return 2;
      case 1:
        return 4;
      case 2:
        return 1;
      case 3:
        return 1;
      case 4:
        return 2;
      default:
        return 1;
    }
  }

  @Override
  public final Hashtable getProperties() {
    // Returns the same Hashtable passed to the constructor.
    return settings;
  }

  @Override
  public final String getTitle() {
    return "Detalii eveniment";
  }

  @Override
  public final String getDescription(int column) {
    switch (column) {
      case 0:
        return Messages.total;
      case 1:
        return "";
      case 2:
        return "";
      case 3:
        return "";
      case 4:
        // The footer's column 4 shows the panel's total as computed at call time, with two
        // decimals.
        return AppUtils.formatMoney2(FestiveEditPanel.getTotal(panel));
      default:
        return "";
    }
  }

  @Override
  public final boolean isEnabled() {
    return false;
  }
}
