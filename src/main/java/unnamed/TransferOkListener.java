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
		TransferOkListener context = this;
		// On failure only a message is shown; the dialog closes either way and the pending changes
		// are dropped with it.
		if (!context.transferDialog.logic.transferBetweenTables(context.transferDialog.left, context.transferDialog.right,
				context.transferDialog.deltaADDForTableForSale, context.transferDialog.deltaREMOVEForTableForSale)) {
			DialogUtils.showNimbusMessage(context.parent, UiStrings.operatieEsuata, UiStrings.atentie);
		}
		context.transferDialog.dispose();
	}
}
