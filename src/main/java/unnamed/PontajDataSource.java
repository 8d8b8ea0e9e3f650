/*
 * Declares row-indexed data access: per-row getters for hours, paid hours, rate, label, count,
 * index, status and total, the row vector itself, loadRows taking orders, holidays and keys, and
 * saveEntry, which like getTotal may throw SQLException.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.ixsanix.stocks.StockLogic.COMANDA_TYPE;

public interface PontajDataSource {
	Vector getRows();
	double getHours(int row);
	double getPaidHours(int row);
	double getRate(int row);
	String getLabel(int row);
	int getCount(int row);
	int getIndex(int row);
	void saveEntry(
		int recordId,
		double hours,
		Timestamp time,
		String workLabel,
		int count,
		boolean paid,
		COMANDA_TYPE type,
		int status,
		int index) throws SQLException;

	int getStatus(int row);
	double getTotal(int row) throws SQLException;
	void loadRows(
		Vector<OrderLine> orders,
		int accountId,
		String workLabel,
		Timestamp time,
		String paidHourKey,
		String invoiceHourKey,
		Vector<Holiday> holidays);
}
