/*
 * Edit model behind Tabel 1. Rows are ProductRow, and the layout depends on n, the number of
 * servings FestiveTabel1.getServire returns. Column 0 holds the name, columns 1 to n hold
 * StockLine quantities, column n+5 holds the unit price, and all other columns are read-only. An
 * edit is stored through FestiveService's DAO, then the row is recalculated and the table model is
 * told the row changed.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.festive.FestiveTabel1;
import ro.ixsanix.restaurant.store.cl.FestiveDao;
import ro.prinezo.utils.noarch.Logger;

/**Tabelul 1 */
public final class Tabel1TableModel implements TableDataSource {

    public Tabel1TableModel(FestiveTabel1 tabPage) {
        this.tabel = tabPage;
    }

    private FestiveTabel1 tabel;

    @Override
    public final void setValueAt(Object value, int row, int j, Vector data1) {
        // value must be a String. It is parsed before the column is checked.
        double val = NumberParser.parseDouble((String) value);
        ProductRow r = (ProductRow) data1.elementAt(row);
        if (j == 0) { // denumire
            return;
        } else {
            // Example: with n = 3, columns 1 to 3 are quantities and column 8 (3 + 5) is the
            // price.
            int irv = FestiveTabel1.getServire(tabel).size();
            //consideram ca suntem pe serviri
            if (j <= irv) {
                // Serving column j maps to items index j - 1, so items must hold one StockLine per
                // serving, in column order.
                StockLine l = ((StockLine) r.items.elementAt(j - 1));
                l.quantity = val;
                FestiveService x = FestiveService.getInstance();
                int idEvent = FestiveTabel1.getIdEvent(tabel);
                int idStockLine = l.id;
                int idReteta = r.id;
                double currentPret = r.unitPrice;
                try {
                    // Looked up before any change so that the code below can decide whether a
                    // record for this id and event still has to be inserted.
                    AmountRecord date = x.getFestiveDao().getFestiveDate(idReteta, idEvent);
                    //step 1: delete festive intrari for the respective article
                    FestiveDao dao = x.getFestiveDao();
                    // The first parameter is -1 and the second is this StockLine's id. Clearing
                    // its stored entries first means the insert below leaves only the new
                    // quantity.
                    dao.deleteFestiveIntrariStatement.setInt(1, -1);
                    dao.deleteFestiveIntrariStatement.setInt(2, idStockLine);
                    dao.deleteFestiveIntrariStatement.execute();
                    // Ends up as either the new record's id from lastInsertId or the existing
                    // record's count field. The entry inserted next is linked to it.
                    int festiveDateId = -1;
                    if (date == null) {
                        // if there is no entry for the respective date and reteta then insert a new one
                        x.getFestiveDao().insertFestiveDate(idEvent, idReteta, currentPret);
                        festiveDateId = x.dbManager.getConnection().lastInsertId();
                    } else
                        festiveDateId = date.count;

                    x.getFestiveDao().insertFestiveIntrare(idStockLine, val, festiveDateId);
                    // Each edit is committed and its session closed. On SQLException the error is
                    // only logged, while the in-memory quantity stays changed and the row is still
                    // recalculated below.
                    x.dbManager.commit();
                    x.dbManager.close();
                } catch (SQLException e) {
                    Logger.logException(x, e);
                }
            } else {
                int idpret = irv + 5;

                if (j == idpret) { //pret AMP
                    // The in-memory price is set first and kept whatever the database outcome.
                    r.unitPrice = val;
                    //se executa update  
                    FestiveService x = FestiveService.getInstance();
                    int idReteta = r.id;
                    int idEvent = FestiveTabel1.getIdEvent(tabel);
                    try {
                        AmountRecord date;
                        // A missing record is inserted with the new price. An existing one gets
                        // its price updated through updateFestiveDatePriceStatement, keyed by its
                        // count field.
                        if ((date = x.getFestiveDao().getFestiveDate(idReteta, idEvent)) == null) {
                            // if there is no entry for the respective date and reteta then insert a new one
                            x.getFestiveDao().insertFestiveDate(idEvent, idReteta, val);
                            x.dbManager.getConnection().lastInsertId();
                        } else {
                            int festiveDateId = date.count;
                            FestiveDao dao = x.getFestiveDao();
                            dao.updateFestiveDatePriceStatement.setDouble(1, val);
                            dao.updateFestiveDatePriceStatement.setInt(2, festiveDateId);
                            dao.updateFestiveDatePriceStatement.execute();
                        }
                        x.dbManager.commit();
                        x.dbManager.close();
                    } catch (SQLException e) {
                        Logger.logException(x, e);
                    }
                }
            }
        }
        //indiferent de clik
        r.recalculate();
        FestiveTabel1.getTm(tabel).fireTableRowsUpdated(row, row);
    }

    @Override
    public final boolean isValidCell(int row, int column) {

        // Mirrors setValueAt's layout. Example: with n = 3, columns 1 to 3 and 8 are editable,
        // while 0, 4 to 7 and 9 onward are locked.
        if (column == 0)
            return false;
        else {

            int irv = FestiveTabel1.getServire(tabel).size();
            //consideram ca suntem pe serviri
            if (column <= irv) {
                return true;
            } else {
                int idpret = irv + 5;

                if (column == idpret) { //pret AMP
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data1) {
        ProductRow r = (ProductRow) data1.elementAt(row);
        // Uses the same getCellValue as the Tabel 1 export.
        return FestiveTabel1.getCellValue(tabel, r, column);
    }

}
