package unnamed;

import java.sql.SQLException;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;

/**
 * Adds the rows of an imported NIR workbook to the form: the stock is found by its code (column
 * code) or else by its name, amount is the quantity and total the unit price; rejected and
 * unknown rows are written to the error log and counted.
 */
public final class ReportLineCallback implements EntrySink {
	private EditNirPanel panel;
	private StringBuffer errorLog;
	private Counter2 counter;

	public ReportLineCallback(EditNirPanel panel, StringBuffer errorLog, Counter2 counter) {
		this.panel = panel;
		this.errorLog = errorLog;
		this.counter = counter;
	}

	@Override
	public void saveEntry(String name, String description, String account, String reference, String code, double amount, double total,
			double rate, int rowNumber, double tax, double derivedValue, double ratioValue, String note) {
		try {
			StockLogic logic = StockLogic.getInstance();
			Stock stock = logic.findStockByCode(code);
			if (stock == null)
				stock = logic.findStockByCode(name);
			StockItem3 warehouse = panel.getSelectedWarehouse();
			if (stock == null || warehouse == null) {
				errorLog.append("Linia ").append(rowNumber).append(": produs necunoscut ").append(name).append('\n');
				counter.increment();
				return;
			}
			KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(stock.getIdUnit()));
			panel.addLine(stock.getId(), stock.getLabel(), unit == null ? "" : unit.name, amount, total, -1, stock.getIdUnit(),
					warehouse.getId(), warehouse.name, rowNumber);
		} catch (SQLException e) {
			Logger.logException(this, e);
			errorLog.append("Linia ").append(rowNumber).append(": ").append(e.getMessage()).append('\n');
			counter.increment();
		}
	}

	@Override
	public void endRow(int rowNumber) {
		errorLog.append("Linia ").append(rowNumber).append(" invalida\n");
		counter.increment();
	}
}
