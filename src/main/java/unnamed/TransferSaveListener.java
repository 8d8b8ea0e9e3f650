/*
 * Saves the transfer form as a new transfer or as an update of the one being edited. Shared checks
 * come first: a parseable date and time and distinct source and destination warehouses; the
 * transfer type text maps to a turnover type and the fixed purchase price box sets modifyPrice. A
 * new transfer needs add, modify or manage rights and a document number, then is inserted and the
 * form reset. An edited one needs modify or manage rights, is updated, and the form leaves edit
 * mode and runs the panel's action.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.logic.RestLogic.RegistreInterne;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.AddTransferPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Validators;

/**
 * <code>ActionListener</code> implementation which saves 
 * the current transaction form to the database;
 * verifies credentials for the operation;
 * after saving the document resets the transaction form;
 * when an existing transfer was edited it also leaves the edit mode
 */
public final class TransferSaveListener implements ActionListener {
	private JPanel panel;
	private AddTransferPanel transferPanel;
	
	public TransferSaveListener(AddTransferPanel panel, JPanel parent) {
		this.transferPanel = panel;
		this.panel = parent;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		Date date = DateUtils.parseDateField(AddTransferPanel.getParentPanel(transferPanel), AddTransferPanel.getDataField(transferPanel), AddTransferPanel.getTimeField(transferPanel));
		if (date == null) {
			return;
		}
		ArticleInfo sursa = (ArticleInfo) AddTransferPanel.getMagazieSursaCombo(transferPanel).getSelectedItem();
		ArticleInfo dest = (ArticleInfo) AddTransferPanel.getMagazieDestinatieCombo(transferPanel).getSelectedItem();
		// Warehouses are compared by id, so two entries sharing an id count as the same warehouse.
		if (sursa.getId()==dest.getId()) {
			Dialogs.showNimbusMessage(AddTransferPanel.getParentPanel(transferPanel), "Magaziile trebuie sa fie distincte", Messages.nuPotContinua);
			return;
		}
		String text = (String)AddTransferPanel.getTipTransferCombo(transferPanel).getSelectedItem();
		int tip = AddTransferPanel.getStockLogic(transferPanel).turnoverTypeOf(text);
		boolean modifyPrice = AddTransferPanel.getPretAchizitieFixBox(transferPanel).isSelected();
		if (AddTransferPanel.getToEdit(transferPanel) == null) {
			if (!AddTransferPanel.isCanAddPanel(transferPanel) && !AddTransferPanel.isCanModifyPanel(transferPanel) && !AddTransferPanel.isCanManagePanel(transferPanel)) {
				Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
				return;
			}
			int nrdoc = 0;
			// With manual numbering the number field must hold an integer; otherwise the next
			// number comes from the BON_TRANSFER_INTERN registry.
			if (AppSettings2.getInstance().manualDocNumber) {
				String nrdocs = AddTransferPanel.getNrDocField(transferPanel).getText();
				if (!Validators.correctInteger(nrdocs)) {
					Dialogs.showNimbusMessage(MainWindow.mainFrame, "Nu ati introdus numarul de document", Messages.eroare);
					return;
				}
				nrdoc = Integer.valueOf(nrdocs);
			} else {
				nrdoc = RegistryNumberService.getInstance().nextNumber(RegistreInterne.BON_TRANSFER_INTERN.key, RegistreInterne.BON_TRANSFER_INTERN.nume);
			}
			// Items and both totals come from the panel, and the current administration session is
			// passed along with the document number.
			AddTransferPanel.getStockLogic(transferPanel).insertTransfer(sursa.getId(), dest.getId(), new Timestamp(date.getTime()), AddTransferPanel.getItemsTableModel(transferPanel).data, AddTransferPanel.getTotalPretVz(transferPanel), AddTransferPanel.getTotalPretAcz(transferPanel), tip, modifyPrice, nrdoc, AdministrationPanel.session);
			AddTransferPanel.resetTransfer(transferPanel);
			return;
		}
		
		// Updating an existing transfer needs the modify or manage right; the add right alone is
		// not enough here.
		if (!AddTransferPanel.isCanModifyDialog(transferPanel) && !AddTransferPanel.isCanManageDialog(transferPanel)) {
			Dialogs.showNimbusMessage(panel, NumberFormatter.lookup(Messages.drepturiInsuficienteAdaugare, new String[0]), Messages.nuPotContinua);
			return;
		}
		
		AddTransferPanel.getStockLogic(transferPanel).updateTransfer(AddTransferPanel.getToEdit(transferPanel).stockId, AddTransferPanel.getToEdit(transferPanel).batchId, sursa.getId(), dest.getId(), new Timestamp(date.getTime()), AddTransferPanel.getItemsTableModel(transferPanel).data, AddTransferPanel.getTotalPretVz(transferPanel), AddTransferPanel.getTotalPretAcz(transferPanel), tip, modifyPrice, panel);
		AddTransferPanel.resetTransfer(transferPanel);
		// Edit mode is cleared after the form reset and before the panel's action runs.
		AddTransferPanel.clearToEdit(transferPanel);
		AddTransferPanel.getAction(transferPanel).execute();
	}
}
