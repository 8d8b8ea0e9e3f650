/*
 * Builds NIR lines from a VContExcel sheet as the reader reports sheets, rows and cells. onCell
 * keeps the row's code, unit, quantity, price and extra cost. endRow finds the product by code and
 * its stock by getCodSync, then adds a computed NirEntryFull and a StockQuantity to the panel.
 * endSheet redraws the table once.
 */
package unnamed;

import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/* Import nir VContExcel */

public final class VContExcelRowHandler implements LineHandler2
{
	private String code;
	private String unit;
	private int quantity;
	private double unitPrice;
	private double extraCost;
	private int lineNumber;
	private NirEntryFull entry;
	private TvaRate vatCode;
	private StockItem3 storeEntry;
	private EditNirPanel panel;

	public VContExcelRowHandler(EditNirPanel panel, TvaRate vatRate, StockItem3 store)
	{
		this.panel = panel;
		this.vatCode = vatRate;
		this.storeEntry = store;
		// These defaults hold until a cell overrides them: unit buc, an empty code, and numbering
		// for log messages starting at 1.
		this.code = "";
		this.unit = "buc";
		this.lineNumber = 1;
		this.entry = new NirEntryFull();
	}

	@Override
	public final void onCell(int columnIndex, int rowIndex, String s)
	{
		// The switch is keyed on rowIndex, and indexes other than 2, 4, 5, 6 and 7 are ignored. An
		// unparsable number leaves its field unchanged, and startRow does not reset these fields,
		// so such a row keeps the previous row's value.
		switch (rowIndex)
		{
			case 2:
			{
				this.code = s;
				break;
			}
			case 4:
			{
				this.unit = s;
				break;
			}
			case 5:
			{
				if (Validators.correctInteger(s)) this.quantity = Integer.valueOf(s);
				else
				{
					break;
				}
				break;
			}
			case 6:
			{
				if (Validators.correctDouble(s)) this.unitPrice = StringUtils.parseDouble(s);
				else
				{
					break;
				}
				break;
			}
			case 7:
				if (Validators.correctDouble(s)) this.extraCost = StringUtils.parseDouble(s);
				else break;
				break;
		}
	}

	@Override
	public final void endRow()
	{
		Stock controllerStock;
		String codeRm = this.code;

		Product record;
		if ((record = ProductManager.getInstance().findProductByCodeSafe(codeRm)) != null)
		{
			if ((controllerStock = StockLogic.getInstance().findStock(record.getCodSync())) != null)
			{
				KeyedItem packaging = UnitsService.getInstance().findUnit(this.unit.toLowerCase());
				// The rate value scales both the extra cost and the unit price passed in this
				// call. The store given to the constructor becomes the entry's warehouse.
				this.entry = new NirEntryFull(-1, -1, controllerStock.getId(), record.getName(), this.unit, this.quantity, this.unitPrice, -1, -1, -1, MathUtils.roundToSixPlaces(this.vatCode.value) * this.extraCost, packaging.version,
						MathUtils.roundToSixPlaces(this.vatCode.value) * this.unitPrice, this.storeEntry.getId(), this.storeEntry.name, this.vatCode.id, "");
				this.entry.setNrCrt(EditNirPanel.getNextNrCrt(this.panel));
				this.entry.compute();
				StockQuantity item = new StockQuantity();
				item.stockId = (this.storeEntry.getId());
				item.warehouseId = (record.getId());
				item.quantity = (this.quantity);
				EditNirPanel.getStockQuantities(this.panel).add(item);
				// Rows are added without a table event. endSheet fires one change for the whole
				// sheet.
				EditNirPanel.getItemsTableModel(this.panel).data.add(this.entry);
			}
			else
			{
				Logger.logError(this, "*Import VContExcel* Nu se gaseste stocul asociat produsului de la linia - " + this.lineNumber);
			}
		}
		else
		{
			Logger.logError(this, "*Import VContExcel* Nu se gaseste produsul de la linia - " + this.lineNumber);
		}
		this.lineNumber++;
	}

	@Override
	public final void startRow()
	{
		this.entry = new NirEntryFull();
	}

	@Override
	public final void startSheet(String sheetName)
	{
		// sheet name not needed
	}

	@Override
	public final void endSheet(String sheetName)
	{
		EditNirPanel.getItemsTableModel(this.panel).fireTableDataChanged();
		EditNirPanel.refreshTable(this.panel);
	}
}
