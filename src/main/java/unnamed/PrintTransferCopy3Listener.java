/*
 * Prints copy 3 of a transfer. After checking for at least one of the add, modify or manage
 * rights, it requires a loaded transfer with a batch id, else asks the user to save first. The
 * date and time fields are parsed and, with the selected warehouses' names, the item data, the
 * "societate" setting and the batch id, handed to printTransfer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic <code>ActionListener</code> implementation 
 * which prints the last copy of a transfer operation
 * after checking the credentials of the user
 */
public final class PrintTransferCopy3Listener implements ActionListener {
	private AddTransferPanel transferPanel;
	private JPanel panel;
	
	public PrintTransferCopy3Listener(AddTransferPanel panel, JPanel parent) {
		this.transferPanel = panel;
		this.panel = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// All three rights must be absent for the refusal; holding any one allows printing.
		if (!AddTransferPanel.isCanAdd(transferPanel) && !AddTransferPanel.isCanModify(transferPanel) && !AddTransferPanel.isCanManage(transferPanel)) {
			Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
			return;
		}
		if (AddTransferPanel.getToEdit(transferPanel) != null && AddTransferPanel.getToEdit(transferPanel).batchId != null) {
			Date date = DateUtils.parseDateField(AddTransferPanel.getParentPanel(transferPanel), 
					AddTransferPanel.getDataField(transferPanel), 
					AddTransferPanel.getTimeField(transferPanel));
			// A failed date parse returns null and stops the print silently here.
			if (date == null) {
				return;
			}
			ArticleInfo sursa = (ArticleInfo) AddTransferPanel.getMagazieSursaCombo(transferPanel).getSelectedItem();
			ArticleInfo dest = (ArticleInfo) AddTransferPanel.getMagazieDestinatieCombo(transferPanel).getSelectedItem();
			
			
			// The destination name precedes the source name, the batch id is passed as text and 3
			// is the copy number.
			AddTransferPanel.getStockLogic(transferPanel).printTransfer(AddTransferPanel.getItemsTableModel(transferPanel).data, 
					dest.name, sursa.name, 
					AppSettings.getInstance().getStringOrDefault(
							"societate", null), date,
							AddTransferPanel.getToEdit(transferPanel).batchId+"",3,"");
			return;
		} 
		// Shown when nothing is being edited or the edited transfer lacks a batch id.
		Dialogs.showNimbusMessage(AddTransferPanel.getParentPanel(transferPanel), "Intai salvati, apoi tipariti", Messages.nuPotContinua);

	}

}
