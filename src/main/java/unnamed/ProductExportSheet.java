/*
 * Exports products to a spreadsheet sheet, one row per product, with section, category, code,
 * barcode, name and price columns that match getHeaders. writeRow resolves the first barcode
 * before the write action runs. Inside the action, it loads section and category from ObjectCache
 * by the product's category id and computes the price through RestLogic. getStartRow reports row
 * 0, and finishSheet adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Logger;

public final class ProductExportSheet implements ReportExporter {

	private RestLogic logic;

	public ProductExportSheet(final RestLogic theLogic) {
		logic = theLogic;
	}

	@Override
	public final String getSheetName() {
		return UiStrings.produse;
	}

	@Override
	public final int getStartRow(WritableSheet sheet) {
		return 0;
	}

	@Override
	public final String[] getHeaders() {
		return new String[] { UiStrings.sectie, UiStrings.categorie, "Cod", UiStrings.codBare, UiStrings.produs, UiStrings.pret };
	}

	@Override
	public final void writeRow(final Object object, final WritableSheet sheet, final int rowNumber) {
		Product item;
		String barcode;

		item = (Product) object;
		barcode = ProductManager.getInstance().getFirstBarcodeSafe(item.getId());
		// The cell writes run inside SqlUtils.executeActionQuietly. A failed cell write is logged,
		// and the remaining cells of that row are not written.
		SqlUtils.executeActionQuietly(() -> {
			ColoredItem coloredItem;
			CategoryItem category;
			double price;
			try {
				// categoria si sectia
				category = (CategoryItem) ObjectCache.getInstance().loadObject(CacheKeys.SECTIE_BY_CATEGORY_ID, item.getIdCategorie());
				sheet.addCell(new Label(0, rowNumber, category.name));
				coloredItem = (ColoredItem) ObjectCache.getInstance().loadObject(CacheKeys.CATEGORY_BY_ID, item.getIdCategorie());
				sheet.addCell(new Label(1, rowNumber, coloredItem.label));
				sheet.addCell(new Label(2, rowNumber, String.valueOf(item.getCod())));
				// String.valueOf turns a null barcode into the text "null".
				sheet.addCell(new Label(3, rowNumber, String.valueOf(barcode)));
				sheet.addCell(new Label(4, rowNumber, item.getName()));
				price = logic.applyAsDouble(item.getId());
				sheet.addCell(new Label(5, rowNumber, AppUtils.formatMoney2(price)));
			} catch (RowsExceededException e) {
				Logger.logException(this, e);
			} catch (WriteException e) {
				Logger.logException(this, e);
			}
		});
	}

	@Override
	public final void finishSheet(WritableSheet sheet, int startRow, int startColumn, int maxRow) {
	}
}
