/*
 * Commits the transfer dialog's pending moves by passing left, right and both delta maps to the
 * logic's transferBetweenTables. A false result shows a failure warning on the given parent, and
 * the dialog is disposed in either case.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Listener pentru butonul Ok de la dialogul de transfer
 * 
 * 
 */
final class TransferOkListener implements ActionListener {
	private TransferDialog transferDialog;
	private Component parent;

	TransferOkListener(TransferDialog transf, Component dialog) {
		this.transferDialog = transf;
		this.parent = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (!this.transferDialog.logic.transferBetweenTables(this.transferDialog.left, this.transferDialog.right,
				this.transferDialog.deltaADDForTableForSale, this.transferDialog.deltaREMOVEForTableForSale)) {
			DialogUtils.showNimbusMessage(this.parent, UiStrings.operatieEsuata, UiStrings.atentie);
		}
		this.transferDialog.dispose();
	}
}
