/*
 * Serves as the editable table source for the stock report, mapping nine columns to
 * StockAvailability fields. Columns 3, 4 and 7 accept edits, and each edit writes the parsed
 * number to the database through the report's DAO. The update is retried after inserting a stock
 * record when no row matched. The field on the in-memory row is then updated, the row
 * recalculates, and the report's table model repaints that one row.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.simplestocks.db.SimpleStocksDao;
import ro.ixsanix.simplestocks.gui.SimpleStocksReport;
import ro.prinezo.utils.noarch.Logger;

public final class StockEditModel implements TableDataSource {

	private SimpleStocksReport report;
	
	public StockEditModel(SimpleStocksReport caller) {
		this.report = caller;
	}
	@Override
	public final void setValueAt(Object val, int row, int col, Vector content) {
		// Cell text is parsed once, and that double goes both to the database and to the row's
		// field.
		var d = NumberParser.parseNumber((String)val);
		var stock = (StockAvailability) content.elementAt(row);

		// Only columns 3, 4 and 7 persist anything, matching isValidCell; any other column goes
		// straight to recalculation.
		switch( col ) {
			case 3: {
					var ssl = SimpleStocksReport.getSimpleLogic(report);
					var productId = stock.getId();
					var storeId = stock.storeId;
					try {SimpleStocksDao dao = ssl.getDao();
						 // Starting at 0 makes the loop body run at least once.
						 var updated = 0;
						 // a missing stock row is inserted, then the update is retried
						 while( updated == 0 ) {
							 dao.setInitialStatement.setDouble(1, d);
							 dao.setInitialStatement.setInt(2, productId);
							 dao.setInitialStatement.setInt(3, storeId);
							 if( (updated = dao.setInitialStatement.executeUpdate()) == 0 )
								 dao.insertStockRecord(productId, storeId);
						 }
						 // A single commit covers both the possible insert and the successful
						 // update.
						 ssl.dbProvider.commit();
						} catch (SQLException ex) {
							Logger.logException(ssl, ex);
							try {ssl.dbProvider.rollback();
							} catch (SQLException e1) {Logger.logException(ssl, e1);}
						} finally {
							ssl.dbProvider.close();
						}
					// The in-memory field is set even when the SQL failed and was rolled back.
					stock.initialQuantity = d;
					break;
			}
			case 4: {
					var ssl = SimpleStocksReport.getSimpleLogic(report);
					var productId = stock.getId();
					var storeId = stock.storeId;
					try {SimpleStocksDao dao = ssl.getDao();
						 var updated = 0;
						 // a missing stock row is inserted, then the update is retried
						 while( updated == 0 ) {
							 // Column 4 is written through the partial-entry statement and then
							 // shown as bookQuantity.
							 dao.intrarePartialaStatement.setDouble(1, d);
							 dao.intrarePartialaStatement.setInt(2, productId);
							 dao.intrarePartialaStatement.setInt(3, storeId);
							 if( (updated = dao.intrarePartialaStatement.executeUpdate()) == 0 )
								 dao.insertStockRecord(productId, storeId);
						 }
						 ssl.dbProvider.commit();
						} catch (SQLException ex) {
							Logger.logException(ssl, ex);
							try {ssl.dbProvider.rollback();
							} catch (SQLException e1) {Logger.logException(ssl, e1);}
						} finally {
							ssl.dbProvider.close();
						}
					// As with the other columns, the row changes regardless of the database
					// outcome.
					stock.bookQuantity = d;
					break;
			}
			case 7: {
					var ssl = SimpleStocksReport.getSimpleLogic(report);
					var productId = stock.getId();
					var storeId = stock.storeId;
					try {SimpleStocksDao dao = ssl.getDao();
						 var updated = 0;
						 // a missing stock row is inserted, then the update is retried
						 while( updated == 0 ) {
							 // Column 7 writes the faptic value with the same update-or-insert
							 // loop.
							 dao.fapticStatement.setDouble(1, d);
							 dao.fapticStatement.setInt(2, productId);
							 dao.fapticStatement.setInt(3, storeId);
							 if( (updated = dao.fapticStatement.executeUpdate()) == 0 )
								 dao.insertStockRecord(productId, storeId);
						 }
						 ssl.dbProvider.commit();
						} catch (SQLException ex) {
							Logger.logException(ssl, ex);
							try {ssl.dbProvider.rollback();
							} catch (SQLException e1) {Logger.logException(ssl, e1);}
						} finally {
							ssl.dbProvider.close();
						}
					stock.faptic = d;
					break;
			}
			default: 
					break;
		}
		
		// Runs for every edited column, including ones that persist nothing, before the table
		// repaints.
		stock.recalculate();
		
		// Repaints only the edited row, so other rows keep their current rendering.
		SimpleStocksReport.getTableModel(report).fireTableRowsUpdated(row, row);
	}
	
	@Override
	public final boolean isValidCell(int r, int c) {
		var b = false;
		// Editability depends only on the column: every row allows edits in columns 3, 4 and 7.
		switch( c ) {
			case 3: b = true;
					break;
			case 4: b = true;
					break;
			case 7: b = true;
					break;
			default: b = false;
					break;
		}

		return b;
	}
	
	@Override
	public final Object getValueAt(int row, int col, Vector content) {
		var stock = (StockAvailability) content.elementAt(row);
		
		Object rez = null;
		// Column order is name, code, quantity, initialQuantity, bookQuantity, consumption,
		// scriptic, faptic, difference, with the numbers formatted; any column outside 0–8 gives
		// null.
		switch(col) {
			case 0: rez = stock.name;
					break;
			case 1: rez = stock.code;
					break;
			case 2: rez = AppUtils.formatAmountOrBlank(stock.quantity);
					break;
			case 3: rez = AppUtils.formatAmountOrBlank(stock.initialQuantity);
					break;
			case 4: rez = AppUtils.formatAmountOrBlank(stock.bookQuantity);
					break;
			case 5: rez = AppUtils.formatAmountOrBlank(stock.consumption);
					break;
			case 6: rez = AppUtils.formatAmountOrBlank(stock.scriptic);
					break;
			case 7: rez = AppUtils.formatAmountOrBlank(stock.faptic);
					break;
			case 8: rez = AppUtils.formatAmountOrBlank(stock.difference);
					break;
		}
		return rez;
	}
}
