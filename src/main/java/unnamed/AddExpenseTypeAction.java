/*
 * Asks for a new expense type and then an account, validates both answers, and stores the pair
 * through NirService. A missing type stops the action, while a missing account needs confirmation
 * and is then stored as an empty string. After the insert, FacturiClientiReport.reloadContVenituri
 * is called on the report.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.prinezo.utils.noarch.Validators;

public final class AddExpenseTypeAction implements Executable {

	private Component component;

	private FacturiClientiReport report;

	public AddExpenseTypeAction(FacturiClientiReport report, Component parentComponent) {
		this.report = report;
		component = parentComponent;
	}

	@Override
	public final void execute() {
		// Both dialogs are shown before either answer is checked, so the user always sees the
		// second prompt even if the first was left blank.
		String incomeType = JOptionPane.showInputDialog(component, "Tip cheltuiala noua", "");
		String bookValue = JOptionPane.showInputDialog(component, "Cont Analitic sau sintetic", "");
		if (!Validators.correctString(incomeType)) {
			DialogUtils.showNimbusMessage(component, "Nu ati ales tipul de venit", UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctString(bookValue)) {
			if (!DialogUtils.confirm(component, "Nu ati ales contul. Continuam", UiStrings.confirmare))

			{
				return;
			}
			// Normalises whatever invalid text was typed to "" so the insert receives an empty
			// account rather than that text.
			bookValue = "";
		}
		NirService.getInstance().insertExpenseType(incomeType, bookValue);
		FacturiClientiReport.reloadContVenituri(report);
	}
}
