/*
 * Validates the rule form and either updates the rule being edited or saves a new one. The rule's
 * work and break shifts come from the list's two shift panels. Either way, it then resets those
 * panels' shift lists, reloads the list, clears the form and focuses the name field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.pontaj.gui.PontajRuleList;
import ro.prinezo.utils.noarch.Validators;

public final class SaveRuleListener implements ActionListener {
	private JPanel panel;
	private PontajRuleList ruleList;

	public SaveRuleListener(PontajRuleList ruleList, JPanel panel) {
		this.ruleList = ruleList;
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String nume = PontajRuleList.getNameField(ruleList).getText();
		String inainte = PontajRuleList.getEarlyField(ruleList).getText();
		String intarziere = PontajRuleList.getLateField(ruleList).getText();
		String ore = PontajRuleList.getOvertimeField(ruleList).getText();
		// Checks run in the order of the form fields: name, then the three integers. The first
		// failure shows its message and stops, so nothing is saved.
		if (!Validators.correctString(nume)) {
			DialogUtils
					.showNimbusMessage(panel, "Nume incorect",
							UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctInteger(inainte)) {
			DialogUtils.showNimbusMessage(panel,
					"Camp Inainte de program incorect",
					UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctInteger(intarziere)) {
			DialogUtils.showNimbusMessage(panel,
					"Camp Intarziere permisa incorect",
					UiStrings.nuPotContinua);
			return;
		}
		if (!Validators.correctInteger(ore)) {
			DialogUtils.showNimbusMessage(panel,
					"Camp Ore suplimentare incorect",
					UiStrings.nuPotContinua);
			return;
		}
		int early = Integer.parseInt(inainte);
		int late = Integer.parseInt(intarziere);
		int overtime = Integer.parseInt(ore);
		// A rule chosen for editing is updated by its id. Otherwise control falls through to
		// create a new rule.
		if (PontajRuleList.getToEdit(ruleList) != null) {
			ReportService.getInstance().updateRule(
					PontajRuleList.getToEdit(ruleList).ruleId,
					nume,
					early,
					late,
					overtime,
					PontajRuleList.getWorkPanel(ruleList).shifts,
					PontajRuleList.getBreakPanel(ruleList).shifts);
			// Both panels get new empty vectors, so the vectors just passed to the service are no
			// longer changed by later form edits.
			PontajRuleList.getWorkPanel(ruleList).shifts = new Vector();
			PontajRuleList.getBreakPanel(ruleList).shifts = new Vector();
			ruleList.refresh();
			ruleList.fillForm((Rule) null);
			PontajRuleList.getNameField(ruleList).requestFocus();
			return;
		}
		// New-rule path, which does the same panel reset and form clearing as the update branch.
		ReportService
				.getInstance()
				.saveRule(nume, early, late, overtime,
						PontajRuleList.getWorkPanel(ruleList).shifts,
						PontajRuleList.getBreakPanel(ruleList).shifts);
		PontajRuleList.getWorkPanel(ruleList).shifts = new Vector();
		PontajRuleList.getBreakPanel(ruleList).shifts = new Vector();
		ruleList.refresh();
		ruleList.fillForm((Rule) null);
		PontajRuleList.getNameField(ruleList).requestFocus();
	}

}
