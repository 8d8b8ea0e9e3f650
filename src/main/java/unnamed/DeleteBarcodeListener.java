/*
 * Deletes the barcode at the row where the popup was opened, but refuses when only one barcode is
 * left, so a product keeps at least one code through this path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteBarcodeListener
	implements ActionListener
{

	public final void actionPerformed(ActionEvent actionevent)
	{
		if(owner.panel.model.getRowCount() > 1)
		{
			// rowIndex was fixed when the menu opened.
			owner.panel.modifiedBarcodes.remove(rowIndex);
			owner.panel.model.fireTableDataChanged();
			return;
		} else
		{
			Dialogs.showNimbusMessage(owner.parent, Messages.celPutinUnCod, Messages.eroare);
			return;
		}
	}

	private int rowIndex;
	private TablePopupListener2 owner;

	DeleteBarcodeListener(TablePopupListener2 tablepopuplistener2, int i)
	{
		owner = tablepopuplistener2;
		rowIndex = i;
	}
}
