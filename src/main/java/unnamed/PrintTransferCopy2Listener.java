/*
 * Prints copy 2 of a transfer. The user needs at least one of the add, modify or manage rights,
 * and a transfer with a batch id must be loaded for editing; otherwise a message asks to save
 * first. The parsed date, the names of the selected warehouses, the item data, the "societate"
 * setting and the batch id are passed to printTransfer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic <code>ActionListener</code> implementation 
 * which prints the second copy of a transfer operation
 * after checking the credentials of the user
 */
public final class PrintTransferCopy2Listener implements ActionListener {
	private AddTransferPanel transferPanel;
	private JPanel panel;
	
	public PrintTransferCopy2Listener(AddTransferPanel panel, JPanel parent) {
		this.transferPanel = panel;
		this.panel = parent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Any single one of the three rights lets printing go on; the message appears only when
		// all are missing.
		if (!AddTransferPanel.isCanAdd(transferPanel) && !AddTransferPanel.isCanModify(transferPanel) && !AddTransferPanel.isCanManage(transferPanel)) {
			Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
			return;
		}
		if (AddTransferPanel.getToEdit(transferPanel) != null && AddTransferPanel.getToEdit(transferPanel).batchId != null) {
			Date date = DateUtils.parseDateField(AddTransferPanel.getParentPanel(transferPanel), 
					AddTransferPanel.getDataField(transferPanel), 
					AddTransferPanel.getTimeField(transferPanel));
			// A null date means the date or time field did not parse, and nothing is printed.
			if (date == null) {
				return;
			}
			ArticleInfo sursa = (ArticleInfo) AddTransferPanel.getMagazieSursaCombo(transferPanel).getSelectedItem();
			ArticleInfo dest = (ArticleInfo) AddTransferPanel.getMagazieDestinatieCombo(transferPanel).getSelectedItem();
			
			
			// Arguments run destination name, then source name; the batch id is turned into text
			// and 2 is the copy number.
			AddTransferPanel.getStockLogic(transferPanel).printTransfer(AddTransferPanel.getItemsTableModel(transferPanel).data, 
					dest.name, sursa.name, 
					AppSettings.getInstance().getStringOrDefault(
							"societate", null), date,
							AddTransferPanel.getToEdit(transferPanel).batchId+"",2,"");
			return;
		} 
		// Reached when there is no edited transfer or it carries no batch id.
		Dialogs.showNimbusMessage(AddTransferPanel.getParentPanel(transferPanel), "Intai salvati, apoi tipariti", Messages.nuPotContinua);

	}

}
