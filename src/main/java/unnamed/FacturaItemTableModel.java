/*
 * Read-only data source for the invoice line table. Each row of the supplied Vector is cast to
 * FacturaItemView, and one of seven columns is formatted from it. No cell is editable, and writes
 * are ignored.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.utils.facturi.FacturaItemView;

public final class FacturaItemTableModel implements TableDataSource
{
  /* (non-Javadoc)
   * @see TableDataSource#isValidCell(int, int)
   */
  public final boolean isValidCell(int row, int col) {
    // Since no cell is valid for editing, setValueAt can stay empty.
    return false;
  }


  /* (non-Javadoc)
   * @see TableDataSource#setValueAt(java.lang.Object, int, int, java.util.Vector)
   */
  public final void setValueAt(Object value, int row, int col, Vector data) {

  }


  /* (non-Javadoc)
   * @see TableDataSource#getValueAt(int, int, java.util.Vector)
   */
  public final Object getValueAt(int row, int col, Vector data)
  {
   
  // Every element must be a FacturaItemView; other elements throw ClassCastException, and an
  // out-of-range row throws from Vector.get.
  FacturaItemView fsi = (FacturaItemView)data.get(row);
    switch (col) {
      case 0:
        // Uses HTML so that Swing renders the product name in bold above its full second line in
        // italics.
        StringBuilder sb = new StringBuilder();
        sb.append("<html>").append("<b>").append(fsi.getProdus()).append("</b>");
        sb.append("<br/>").append("<i>").append(fsi.getProdusLine2Full()).append("</i>");
        sb.append("</html>");
        return sb.toString();
      case 1: return fsi.getUm();
      case 2: return AppUtils.formatThreeDecimals(fsi.getCantitate());
      case 3: return fsi.getMagazie();
      // The unit price gets one more decimal than the setting. For example, with decimals set to
      // 2, the price shows 3 places while value and VAT show 2.
      case 4: return AppUtils.formatWithPrecision(fsi.getPpuFaraTva(), AppSettings.getInstance().decimals+1);
      case 5: return AppUtils.formatWithPrecision(fsi.getValoare(), AppSettings.getInstance().decimals);
      case 6: return AppUtils.formatWithPrecision(fsi.getValoareTva(), AppSettings.getInstance().decimals);
      
    }
    // Any column outside 0 to 6 yields null.
    return null;
  }

  

}
