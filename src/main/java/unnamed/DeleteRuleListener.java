/*
 * Deletes the rule currently chosen for editing in a rule list after the user confirms, then
 * reloads the list, clears the form and puts focus back on the name field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.gui.PontajRuleList;

public final class DeleteRuleListener implements ActionListener {
	private JPanel panel;
	private PontajRuleList ruleList;

	public DeleteRuleListener(PontajRuleList ruleList, JPanel panel) {
		this.ruleList = ruleList;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Does nothing when no rule is chosen for editing; the rule's id is read again from the
		// list for the delete call.
		if (PontajRuleList.getToEdit(ruleList) != null) {
			if (DialogUtils.confirm(panel, "Stergem aceasta regula",
					UiStrings.confirmare))
				ReportService.getInstance().deleteRule(
						PontajRuleList.getToEdit(ruleList).ruleId);
			ruleList.refresh();
			ruleList.fillForm((Rule) null);
			PontajRuleList.getNameField(ruleList).requestFocus();
		}
	}

}
