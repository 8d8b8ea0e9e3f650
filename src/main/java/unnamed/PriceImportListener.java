package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Reads a price sheet into the NIR form: column 0 the stock code, 1 the quantity, 2 the unit
 * purchase price with VAT at the given rate; the first row is the header. The price goes into the
 * line without VAT.
 */
public final class PriceImportListener implements LineHandler2 {
	private EditNirPanel panel;
	private TvaRate rate;
	private StockItem3 warehouse;
	private String[] cells = new String[3];
	private Vector<String> unknown = new Vector<String>();

	public PriceImportListener(EditNirPanel panel, TvaRate rate, StockItem3 warehouse) {
		this.panel = panel;
		this.rate = rate;
		this.warehouse = warehouse;
	}

	@Override
	public void startSheet(String name) {
	}

	@Override
	public void startRow() {
		cells = new String[3];
	}

	@Override
	public void onCell(int rowIndex, int columnIndex, String content) {
		if (rowIndex > 0 && columnIndex < cells.length)
			cells[columnIndex] = content == null ? null : content.trim();
	}

	@Override
	public void endRow() {
		String code = cells[0];
		if (!Validators.correctString(code) || !Validators.correctDouble(cells[1]) || !Validators.correctDouble(cells[2]))
			return;
		try {
			Stock stock = StockLogic.getInstance().findStockByCode(code);
			if (stock == null) {
				unknown.add(code);
				return;
			}
			double vat = rate == null ? 0 : MathUtils.percentToRate(rate.value);
			double price = StringUtils.parseDouble(cells[2]) / (1 + vat);
			KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(stock.getIdUnit()));
			panel.addLine(stock.getId(), stock.getLabel(), unit == null ? "" : unit.name, StringUtils.parseDouble(cells[1]),
					MathUtils.round(price, 4), -1, stock.getIdUnit(), warehouse.getId(), warehouse.name, 1);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
	}

	@Override
	public void endSheet(String name) {
		if (unknown.size() > 0)
			Logger.logInfo(this, "Coduri necunoscute: " + unknown);
	}
}
