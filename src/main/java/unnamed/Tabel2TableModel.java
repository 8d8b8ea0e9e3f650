/*
 * Edit model for Tabel 2. Rows are Tabel2Row, and only column 11, the row's coefficient, is
 * editable. An edit parses the text, sets the coefficient and writes it to the stored record for
 * this row's id and the page's event. It then recalculates the row and repaints it.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel2;
import ro.ixsanix.restaurant.store.cl.FestiveDao;
import ro.prinezo.utils.noarch.Logger;

/** Tabelul 2*/
public final class Tabel2TableModel implements TableDataSource {

    public Tabel2TableModel(FestiveTabel2 tabel) {
        this.tabel = tabel;
    }

    private FestiveTabel2 tabel;

    @Override
    public final Object getValueAt(int rowIndex, int column, Vector data1) {
        Tabel2Row r = (Tabel2Row) data1.elementAt(rowIndex);
        return FestiveTabel2.getCellValue(r, column);
    }

    @Override
    public final boolean isValidCell(int rowIndex, int columnIndex) {
        // Must stay in step with setValueAt, which handles only column 11.
        if (columnIndex == 11)
            return true;
        return false;
    }

    @Override
    public final void setValueAt(Object value, int rowIndex, int colIndex, Vector data1) {
        Tabel2Row row = (Tabel2Row) data1.elementAt(rowIndex);
        switch (colIndex) {
            case 11: {
                // value must be a String holding a number.
                double val = NumberParser.parseDouble((String) value);
                row.setCoefficient(val);

                //se executa update factor_impartire in stoc_festive
                FestiveService x = FestiveService.getInstance();
                int idReteta = row.id;
                int idEvent = FestiveTabel2.getIdEvent(tabel);
                // find festive date in given calendar
                try {
                    // Needs an existing record for this id and event, because this path inserts
                    // none, unlike Tabel 1's price edit. The record's count field serves as its
                    // id.
                    int festiveDateId = x.getFestiveDao().getFestiveDate(idReteta, idEvent).count;
                    FestiveDao dao = x.getFestiveDao();
                    dao.updateFestiveDateEffectiveQuantityStatement.setDouble(1, val);
                    dao.updateFestiveDateEffectiveQuantityStatement.setInt(2, festiveDateId);
                    dao.updateFestiveDateEffectiveQuantityStatement.execute();
                    // update consum efectiv
                    x.dbManager.commit();
                    x.dbManager.close();
                } catch (SQLException e) {
                    Logger.logException(x, e);
                }
                // perform recalculation
                row.recalculate();
                FestiveTabel2.getTm(tabel).fireTableRowsUpdated(rowIndex, rowIndex);
                break;
            }
            default:
                break;
        }
    }
}
