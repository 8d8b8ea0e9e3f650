/*
 * Writes the valuation report to a jxl sheet, one PlacedItem per row. Each row holds a formatted
 * date, the name, and three numeric cells whose values RaportGestiuneValoricPanel.pickValue
 * chooses from pairs of item fields. Headers and sheet name come from the panel, writing starts at
 * row 0, and afterSheet adds nothing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

import ro.ixsanix.stocks.gui.RaportGestiuneValoricPanel;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class RaportGestiuneValoricExporter implements ReportExporter {
	private RaportGestiuneValoricPanel panel;

	public RaportGestiuneValoricExporter(final RaportGestiuneValoricPanel dialog) {
		panel = dialog;
	}

	@Override
	public final void writeRow(final Object obj, final WritableSheet sheet, final int rowIndex) {
		try {
			final PlacedItem item = (PlacedItem) obj;
			sheet.addCell(new Label(0, rowIndex, Formatters.DATE_FORMAT_RO.format(item.date)));
			sheet.addCell(new Label(1, rowIndex, item.name));
			// These cells are numbers, not text, unlike the table and print models, which pass the
			// same field pairs to formatValueFor and show strings.
			sheet.addCell(new jxl.write.Number(2, rowIndex, RaportGestiuneValoricPanel.pickValue(panel, item.offsetX, item.offsetY)));
			sheet.addCell(new jxl.write.Number(3, rowIndex, RaportGestiuneValoricPanel.pickValue(panel, item.width, item.height)));
			sheet.addCell(new jxl.write.Number(4, rowIndex, RaportGestiuneValoricPanel.pickValue(panel, item.posX, item.posY)));
		} catch (final WriteException ex) {
			Logger.logException(this, ex);
		}
	}

	@Override
	public final String[] getHeaders() {
		return RaportGestiuneValoricPanel.COLUMN_NAMES;
	}

	@Override
	public final String getSheetName() {
		return panel.getName();
	}

	@Override
	public final int getStartRow(final WritableSheet sheet) {
		return 0;
	}

	@Override
	public final void afterSheet(final WritableSheet sheet, final int columnWidthPixels, final int columnWidth, final int rowsWritten) {
	}
}
