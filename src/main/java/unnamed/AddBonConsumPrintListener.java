/*
 * Print handler for a consumption voucher. It checks the user's rights, requires a stored voucher
 * and parses the date and time fields. It then passes the item rows, the selected warehouse, the
 * configured company and the voucher's unitId to the stock logic's insertConsum under the document
 * type "CONSUM". Each failed check returns before insertConsum is called.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public final class AddBonConsumPrintListener implements ActionListener {
	private AddBonConsumPanel panel;
	private Component parentComponent;

	public AddBonConsumPrintListener(AddBonConsumPanel panel, Component parentComponent) {
		this.panel = panel;
		this.parentComponent = parentComponent;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		boolean addable = AddBonConsumPanel.isAddable(panel);
		boolean modifiable = AddBonConsumPanel.isModifiable(panel);
		boolean manageable = AddBonConsumPanel.isManageable(panel);
		// Any one of the three rights is enough; the message is shown only when all three are
		// missing.
		if (!addable && !modifiable && !manageable) {
			DialogUtils.showNimbusMessage(parentComponent, AppUtils.formatMessage(UiStrings.drepturiInsuficienteAdaugare), UiStrings.nuPotContinua);
			return;
		}
		// A voucher without a unitId is refused, and the message asks the user to save first and
		// print afterwards.
		if (AddBonConsumPanel.getBonConsum(panel) == null || 
		AddBonConsumPanel.getBonConsum(panel).unitId == null) {
			DialogUtils.showNimbusMessage(parentComponent, "Intai salvati, apoi tipariti", UiStrings.nuPotContinua);
			return;
		}
		Date d = DateUtils.parseDateField(parentComponent,
				AddBonConsumPanel.getData(panel),
				AddBonConsumPanel.getTime(panel));
		// parseDateField returns null when the fields cannot be used, and this handler then stops
		// without showing anything of its own.
		if (d == null) {
			return;
		}
		StockItem3 gestiune = (StockItem3)AddBonConsumPanel.getMagazie(panel).getSelectedItem();
		// The unitId is turned into text by string concatenation, and the reason passed is the
		// display text of the selected CodeKey, not its code.
		AddBonConsumPanel.getStockLogic(panel).insertConsum(AddBonConsumPanel.getItemsTm(panel).data, "CONSUM", 
				gestiune.name,
				ConfigManager.getInstance().getStringOrDefault("societate", null),
				d, 
				AddBonConsumPanel.getBonConsum(panel).unitId+"",
				2,
				"", ((CodeKey)AddBonConsumPanel.getConsumReason(panel).getSelectedItem()).text);
	}
}
