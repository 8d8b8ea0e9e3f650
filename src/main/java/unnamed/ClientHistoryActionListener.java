/*
 * Opens a dialog with the details of the client whose id is the record's id field, loaded through
 * ClientManager and shown in a sized dialog over the main frame.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersFizica;

final class ClientHistoryActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		// The loaded client is cast to ClientPersFizica, so a client of any other type throws
		// ClassCastException.
		ClientPersFizica client = (ClientPersFizica) ClientManager.getInstance().loadClient(analysis.id);
		ClientDetailsPanel clientDetailsPanel = new ClientDetailsPanel(client);
		JDialog dialog = DialogUtils.createSizedDialog(clientDetailsPanel, MainWindow.mainFrame, "Alegere analize", 1.1D);
		dialog.setVisible(true);
	}

	ClientHistoryActionListener(ReceiptRecord2 record)
	{
		super();
		analysis = record;
	}

	private ReceiptRecord2 analysis;
}
