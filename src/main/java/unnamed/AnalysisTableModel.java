/*
 * Supplies cell values and editability for the six-column analysis table, reading ReceiptRecord2
 * rows. Only column 2 is written. setValueAt stores the new quantity in the record, then writes it
 * and status 4 through the ClinicaService DAO and commits. On SQLException it logs, restores the
 * old quantity and cancelled flag, and rolls back. isValidCell allows editing column 2 according
 * to the record's count and the session user's permission, reading rows from the report's own data
 * vector.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.restaurant.clinicabase.ClinicaDao;
import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;

public final class AnalysisTableModel implements TableDataSource
{
	public AnalysisTableModel(AnalizeReport analizeReport)
	{
		report = analizeReport;
	}
	
	public final void setValueAt(Object aValue, int rowIndex, int columnIndex, Vector data)
	{
		ReceiptRecord2 stockrecord = (ReceiptRecord2) data.elementAt(rowIndex);
		switch(columnIndex)
		{
		case 0: // '\0'
		{
			break;
		}

		case 1: // '\001'
		{
			break;
		}

		case 2: // '\002'
		{
			// aValue must be a Double; any other type throws ClassCastException before the record
			// is touched.
			Double qty = (Double) aValue;
			double oldQuantity = stockrecord.quantity;
			boolean oldCancelled = stockrecord.cancelled;
			// The record is changed before the save so the table shows the new value; the old
			// values kept above undo this on failure.
			stockrecord.cancelled = true;
			stockrecord.quantity = qty.doubleValue();
			ClinicaService clinicaService = ClinicaService.getInstance();
			// The record's status field holds the analysis id that keys both database updates.
			int analysisId = stockrecord.status;
			// store the quantity and mark the analysis as finished in one transaction
			try
			{
				ClinicaDao dao = clinicaService.getDao();
				// Parameter 1 is the new value and parameter 2 the analysis id.
				dao.updateAnalysisValueStatement.setDouble(1, qty.doubleValue());
				dao.updateAnalysisValueStatement.setInt(2, analysisId);
				dao.updateAnalysisValueStatement.execute();
				clinicaService.getDao().updateAnalysisStatus(analysisId, 4);
				clinicaService.connection.commit();
			}
			catch(SQLException e)
			{
				Logger.logException(clinicaService, e);
				// A failure in either update or in the commit restores the in-memory row before
				// the rollback, so the row shows its previous values.
				stockrecord.quantity = oldQuantity;
				stockrecord.cancelled = oldCancelled;
				try
				{
					if(false)
					{
						throw (SQLException) null;
					}
					clinicaService.connection.rollback();
				}
				catch(SQLException e1)
				{
					Logger.logException(clinicaService, e1);
				}
			}
			finally
			{
				// Closed after either the commit or the rollback path.
				clinicaService.connection.close();
			}
			// The row is repainted even when the save failed; the in-memory value was restored then.
			AnalizeReport.getTableModel(report).fireTableRowsUpdated(rowIndex, rowIndex);
			break;
		}

		case 3: // '\003'
		{
			break;
		}

		case 4: // '\004'
		{
			break;
		}

		case 5: // '\005'
		{
			break;
		}
		}
	}

	public final boolean isValidCell(int rowIndex, int columnIndex)
	{
		ReceiptRecord2 record = (ReceiptRecord2) AnalizeReport.getData(report).elementAt(rowIndex);
		switch(columnIndex)
		{
		case 0: // '\0'
		{
			return false;
		}

		case 1: // '\001'
		{
			return false;
		}

		case 2: // '\002'
		{
			// Count 5 blocks editing, count 4 needs the group_sef_laborator permission for the
			// session user, and any other count allows it; for example, a count-4 row and a user
			// without the permission give false.
			if(record.count == 5 || record.count == 5)
			{
				return false;
			}
			if(record.count == 4)
			{
				if(!AccessManager.getInstance().hasPermission(((StockRecord) AdministrationPanel.session).id, "group_sef_laborator"))
				{
					return false;
				}
			}
			return true;
		}

		case 3: // '\003'
		{
			return false;
		}

		case 4: // '\004'
		{
			return false;
		}

		case 5: // '\005'
		{
			return false;
		}
		}
		return false;
	}

	public final Object getValueAt(int rowIndex, int columnIndex, Vector data)
	{
		ReceiptRecord2 stockrecord = (ReceiptRecord2) data.elementAt(rowIndex);
		// A null row yields null for every column.
		if(stockrecord == null)
		{
			return null;
		}
		switch(columnIndex)
		{
		case 0: // '\0'
		{
			return stockrecord.customer;
		}

		case 1: // '\001'
		{
			return stockrecord.cashier;
		}

		case 2: // '\002'
		{
			return Double.valueOf(stockrecord.quantity);
		}

		// Shows total and discount as money joined by a dash, for example the two formatted
		// amounts of 12 and 3.
		case 3: // '\003'
			return AppUtils.formatMoney6(stockrecord.total) + " - " + AppUtils.formatMoney6(stockrecord.discount);

		case 4: // '\004'
		{
			return Boolean.valueOf(stockrecord.paid);
		}

		case 5: // '\005'
			return stockrecord.formatDate();
		}
		// Column indexes past 5 yield null.
		return null;
	}
	
	private AnalizeReport report;
}
