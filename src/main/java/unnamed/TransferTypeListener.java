/*
 * Transfer-type button handler. It ignores clicks until both source and destination are chosen,
 * then records its type on the dialog and disposes it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.TIP_TRANSFER_PRINT;

final class TransferTypeListener implements ActionListener
{
	public final void actionPerformed(ActionEvent e)
	{
		if(dialog.sursa == null)
			return;
		if(dialog.destinatie == null)
			return;
		dialog.tipTransferPrint = transferType;
		dialog.dispose();
		
	}

	TransferTypeListener(StoreTransferDialog d, TIP_TRANSFER_PRINT transferType)
	{
		dialog = d;
		this.transferType = transferType;
	}

	private StoreTransferDialog dialog;
	private TIP_TRANSFER_PRINT transferType;
}
