/*
 * Saves the consumption-voucher form by either adding a new voucher or updating the loaded one
 * through the panel's stock logic, after the date and time fields parse. Adding and updating check
 * different sets of rights. For a new voucher, the document number comes either from the user or
 * from an internal registry, depending on a setting. After a successful add the form is reset.
 * After an update the loaded voucher is also cleared and the panel's action is reactivated.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import ro.ixsanix.restaurant.logic.RestLogic.RegistreInterne;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;
import ro.prinezo.utils.noarch.Validators;

public final class AddBonConsumSaveListener implements ActionListener {
	private AddBonConsumPanel panel;
	private Component anchorComponent;
	private Component dialogParent;

	public AddBonConsumSaveListener(AddBonConsumPanel panel, Component dialogParent, Component anchorComponent) {
		this.panel = panel;
		this.dialogParent = dialogParent;
		this.anchorComponent = anchorComponent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Date d = DateUtils.parseDateField(dialogParent, AddBonConsumPanel.getData(panel),
				AddBonConsumPanel.getTime(panel));
		if (d == null) {
			return;
		}
		StockItem3 gestiune = (StockItem3)AddBonConsumPanel.getMagazie(panel).getSelectedItem();
		String comm = AddBonConsumPanel.getObservatii(panel).getText();
		// The numeric code of the selected reason is what gets stored, as the last argument to
		// both addConsum and updateConsum.
		int i = ((CodeKey)AddBonConsumPanel.getConsumReason(panel).getSelectedItem()).code;
		// A null voucher means the form holds a new document; otherwise it is editing an existing
		// one.
		if (AddBonConsumPanel.getBonConsum(panel) == null) {
			boolean addAllowed = AddBonConsumPanel.isAddAllowed(panel);
			boolean modifyAllowed = AddBonConsumPanel.isModifyAllowed(panel);
			boolean manageAllowed = AddBonConsumPanel.isManageAllowed(panel);
			if (!addAllowed && !modifyAllowed && !manageAllowed) {
				DialogUtils.showNimbusMessage(dialogParent, 
						AppUtils.formatMessage(UiStrings.drepturiInsuficienteAdaugare), UiStrings.nuPotContinua);
				return;
			}
			int integer = 0;
			// With manual numbering the number field must hold a valid integer: for example "125"
			// becomes 125. Otherwise the error is shown over the main frame and nothing is saved.
			if (AppSettings3.getInstance().manualDocNumber == true) { 
				final String numarDocument = AddBonConsumPanel.getNrDocInput(panel).getText();
				if (Validators.correctInteger(numarDocument) == false) {
					DialogUtils.showNimbusMessage(UiUtils.mainFrame, "Nu ati introdus numarul de document", 
							UiStrings.eroare);
					return;
				}
				else {
					integer = Integer.valueOf(numarDocument).intValue();
				}
			}
			else { 
				// With automatic numbering, the number is drawn from the internal
				// consumption-voucher registry before addConsum runs.
				integer = RegistryNumberService.getInstance().nextNumber(RegistreInterne.BON_CONSUM_INTERN.key,
						RegistreInterne.BON_CONSUM_INTERN.nume);
			}
			int addConsum = AddBonConsumPanel.getStockLogic(panel).addConsum(gestiune.getId(), new Timestamp(d.getTime()),
					AddBonConsumPanel.getItemsTm(panel).data, AddBonConsumPanel.isFiscal(panel), AddBonConsumPanel.getTotalGeneral(panel),
					integer,
					comm, i);
			// A result of zero or less counts as failure, and the form is left filled so the user
			// can try again.
			if (addConsum <= 0) {
				DialogUtils.showHtmlMessage(dialogParent, "Adaugare neefectuata", UiStrings.operatieEsuata);
				return;
			}
			AddBonConsumPanel.resetForm(panel);
		}
		else {
			// Editing needs modify or manage rights; add rights alone are not enough here.
			boolean modifyPermitted = AddBonConsumPanel.isModifyPermitted(panel);
			boolean managePermitted = AddBonConsumPanel.isManagePermitted(panel);
			if (!modifyPermitted && !managePermitted) {
				DialogUtils.showNimbusMessage(dialogParent, 
						AppUtils.formatMessage(UiStrings.drepturiInsuficienteModificare), UiStrings.nuPotContinua);
			}
			else {
				int num = AddBonConsumPanel.getBonConsum(panel).unitId;
				// The loaded voucher's stored quantity and date are passed alongside the new
				// warehouse, timestamp, items, total, comment and reason.
				AddBonConsumPanel.getStockLogic(panel).updateConsum(AddBonConsumPanel.getBonConsum(panel).quantity,
						AddBonConsumPanel.getBonConsum(panel).date,
						gestiune.getId(), new Timestamp(d.getTime()),
						AddBonConsumPanel.getItemsTm(panel).data, anchorComponent, 
						AddBonConsumPanel.isFiscal(panel), num, AddBonConsumPanel.getTotalGeneral(panel), comm, i);
				// The form is reset before the voucher is cleared, the same order the cancel
				// handler uses.
				AddBonConsumPanel.resetForm(panel);
				AddBonConsumPanel.clearBonConsum(panel);
				AddBonConsumPanel.getAction(panel).activate();
			}
		}
	}
}
