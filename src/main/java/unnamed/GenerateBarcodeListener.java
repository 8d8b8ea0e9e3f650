/*
 * Appends the next code from the stock barcode generator to the panel's edited list and refreshes
 * the table. Unlike a typed code, it is not checked against existing products.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.StockLogic;

final class GenerateBarcodeListener
	implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		String s = StockLogic.getInstance().barcodeGenerator.nextBarcode();
		panel.modifiedBarcodes.add(s);
		panel.model.fireTableDataChanged();
	}

	private BarcodePanel panel;

	GenerateBarcodeListener(BarcodePanel barcodepanel)
	{
		panel = barcodepanel;
	}
}
