/*
 * Prints copy 1 of a transfer. The user needs at least one of the add, modify or manage rights,
 * and a transfer with a batch id must be loaded for editing; otherwise the user is told to save
 * first. The date and time fields are parsed, the selected warehouses supply their names, and the
 * item data, the "societate" setting and the batch id go to printTransfer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.stocks.gui.AddTransferPanel;

/**
 * A basic <code>ActionListener</code> implementation 
 * which prints the first copy of a transfer operation
 * after checking the credentials of the user
 */
public final class PrintTransferCopy1Listener implements ActionListener {
	private AddTransferPanel transferPanel;
	private JPanel panel;
	
	public PrintTransferCopy1Listener(AddTransferPanel panel, JPanel parent) {
		this.transferPanel = panel;
		this.panel = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Printing is refused only when all three rights are missing; any one of them is enough.
		if (!AddTransferPanel.isCanAdd(transferPanel) && !AddTransferPanel.isCanModify(transferPanel) && !AddTransferPanel.isCanManage(transferPanel)) {
			Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
			return;
		}
		if (AddTransferPanel.getToEdit(transferPanel) != null && AddTransferPanel.getToEdit(transferPanel).batchId != null) {
			Date date = DateUtils.parseDateField(AddTransferPanel.getParentPanel(transferPanel), 
					AddTransferPanel.getDataField(transferPanel), 
					AddTransferPanel.getTimeField(transferPanel));
			// A null date means the fields did not parse; printing stops with no further message
			// here.
			if (date == null) {
				return;
			}
			ArticleInfo sursa = (ArticleInfo) AddTransferPanel.getMagazieSursaCombo(transferPanel).getSelectedItem();
			ArticleInfo dest = (ArticleInfo) AddTransferPanel.getMagazieDestinatieCombo(transferPanel).getSelectedItem();
			
			
			// The destination name comes before the source name, the batch id becomes text by
			// concatenation with an empty string, and 1 is the copy number.
			AddTransferPanel.getStockLogic(transferPanel).printTransfer(AddTransferPanel.getItemsTableModel(transferPanel).data, 
					dest.name, sursa.name, 
					AppSettings.getInstance().getStringOrDefault(
							"societate", null), date,
							AddTransferPanel.getToEdit(transferPanel).batchId+"",1,"");
			return;
		} 
		// Reached when no transfer is being edited or the edited one has no batch id.
		Dialogs.showNimbusMessage(AddTransferPanel.getParentPanel(transferPanel), "Intai salvati, apoi tipariti", Messages.nuPotContinua);
	}

}
