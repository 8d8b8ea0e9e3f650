/*
 * Backs the editable price-change table, whose rows are PriceChange objects showing label,
 * money-formatted value and date-time. An edit to value or date is validated and applied to the
 * row. The date then passes through history.adjustDate, and StocksDao's prepared update writes the
 * row by id. After that, history after the old date is removed, a new change is logged, and the
 * shared transaction is committed. Editing needs modify or manage rights and excludes the label
 * column.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.db.StocksDao;
import ro.ixsanix.stocks.gui.RaportModificariPretPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class RaportModificariPretTableModel implements TableDataSource {
	private RaportModificariPretPanel panel;

	public RaportModificariPretTableModel(final RaportModificariPretPanel dlg) {
		panel = dlg;
	}

	@Override
	public final void setValueAt(final Object aValue, final int row, final int column, final Vector list) {
		// A null aValue throws here, before any change is made.
		final String val = aValue.toString();
		final PriceChange rowData = (PriceChange) list.elementAt(row);
		// The date before the edit is kept so removeAfter can clear history from the old point
		// even when the edit moves the date.
		final Timestamp oldDate = rowData.date;
		switch (column) {
		default:
			break;
		case 1:
			// Text that fails validation leaves the field unchanged, but the row is still written
			// and history is still rebuilt below.
			if (Validators.correctDouble(val)) {
				rowData.value = Double.valueOf(val);
			}
			break;
		case 2:
			if (Validators.correctDate(val, Formatters.DATE_AND_TIME_FORMAT)) {
				try {
					final Date tmp = Formatters.DATE_AND_TIME_FORMAT.parse(val);
					rowData.date = new Timestamp(tmp.getTime());
				} catch (final ParseException ex) {
					ex.printStackTrace();
				}
			}
			break;
		}
		try {
			// The adjusted timestamp replaces the row's date and is used for both the update and
			// the history entry, so the row, the table and the log carry the same date.
			final Timestamp timestamp = StockLogic.getInstance().history.adjustDate(6,
					new Timestamp(rowData.date.getTime()));
			rowData.date = timestamp;
			final StocksDao dao = StockLogic.getInstance().getStocksDao();
			dao.updatePriceChangeStmt.setDouble(1, rowData.value);
			dao.updatePriceChangeStmt.setTimestamp(2, rowData.date);
			// Rows are matched by the change's id.
			dao.updatePriceChangeStmt.setInt(3, rowData.id);
			dao.updatePriceChangeStmt.execute();
			final int id = rowData.id;
			StockLogic.getInstance().history.removeAfter(oldDate);
			StockLogic.getInstance().history.logChange(id, timestamp, "Modificare pret ".concat(String.valueOf(id)));
			StockLogic.getInstance().transaction.commit();
		} catch (final SQLException ex) {
			Logger.logException(StockLogic.getInstance(), ex);
			try {
				StockLogic.getInstance().transaction.rollback();
			} catch (final SQLException ex1) {
				Logger.logException(StockLogic.getInstance(), ex1);
			}
		} finally {
			StockLogic.getInstance().transaction.close();
		}
	}

	@Override
	public final boolean isValidCell(final int row, final int column) {
		if (!panel.canModify && !panel.canManage) {
			return false;
		}
		switch (column) {
		case 0:
			return false;
		default:
			return true;
		}
	}

	@Override
	public final Object getValueAt(final int row, final int column, final Vector list) {
		final PriceChange rowData = (PriceChange) list.elementAt(row);
		switch (column) {
		case 0:
			return rowData.label;
		case 1:
			return AppUtils.formatMoney2(rowData.value);
		case 2:
			return Formatters.DATE_AND_TIME_FORMAT.format(rowData.date);
		}
		return null;
	}
}
