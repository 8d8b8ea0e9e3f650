package unnamed;

import java.awt.Component;
import java.util.Vector;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Reads a barcode sheet into the NIR form: column 0 the barcode, 1 the quantity, 2 the unit
 * purchase price; the first row is the header. Each known product becomes a line in the chosen
 * warehouse; the unknown barcodes are listed at the end.
 */
public final class ReceiptProcessor implements LineHandler2 {
	private Component parent;
	private StockLogic logic;
	private StockItem3 warehouse;
	private EditNirPanel panel;
	private String[] cells = new String[3];
	private Vector<String> unknown = new Vector<String>();

	public ReceiptProcessor(Component parent, StockLogic logic, StockItem3 warehouse, EditNirPanel panel) {
		this.parent = parent;
		this.logic = logic;
		this.warehouse = warehouse;
		this.panel = panel;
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
		String barcode = cells[0];
		if (!Validators.correctString(barcode) || !Validators.correctDouble(cells[1]) || !Validators.correctDouble(cells[2]))
			return;
		Product product = ProductManager.getInstance().findProductByBarcode(barcode);
		Stock stock = product == null ? null : logic.getStock(logic.productStocks.getStockId(product.getId()));
		if (stock == null) {
			unknown.add(barcode);
			return;
		}
		KeyedItem unit = UnitsService.getInstance().findById(Integer.valueOf(stock.getIdUnit()));
		panel.addLine(stock.getId(), stock.getLabel(), unit == null ? "" : unit.name, StringUtils.parseDouble(cells[1]),
				StringUtils.parseDouble(cells[2]), -1, stock.getIdUnit(), warehouse.getId(), warehouse.name, 1);
	}

	@Override
	public void endSheet(String name) {
		if (unknown.size() > 0) {
			Logger.logInfo(this, "Coduri de bare necunoscute: " + unknown);
			DialogUtils.showError(parent, "Coduri de bare necunoscute: " + String.join(", ", unknown), UiStrings.atentie);
		}
	}
}
