/*
 * For a user with the group_sef_laborator permission, collects the selected records with count 4,
 * confirms their number and sets each one's status to 5 through ClinicaService. Users without the
 * permission get an access-denied message instead. In every case the report's delete button is
 * clicked at the end.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class ValidateAnalysesListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		if(AccessManager.getInstance().hasPermission(((StockRecord) AdministrationPanel.session).id, "group_sef_laborator"))
		{
			Vector finishedAnals = new Vector();
			for(int i = 0; i < AnalizeReport.getSelectedItems(report).size(); i++)
			{
				ReceiptRecord2 record = (ReceiptRecord2) AnalizeReport.getSelectedItems(report).elementAt(i);
				// Other counts are left out; for example, a selection with counts 4, 5 and 4
				// validates two records.
				if(record.count == 4)
				{
					finishedAnals.add(record);
				}
			}
			String mesajAfisat = "Validam " + finishedAnals.size() + " analize finalizate";
			boolean confirmat = DialogUtils.confirm(component, mesajAfisat, UiStrings.confirmare);
			if(confirmat)
			{
				for(int i = 0; i < finishedAnals.size(); i++)
				{
					ReceiptRecord2 analysis = (ReceiptRecord2) finishedAnals.elementAt(i);
					// The record's status field is passed as the analysis id, as in the popup
					// status actions.
					ClinicaService.getInstance().updateStatus(analysis.status, 5);
				}
				DialogUtils.showError(component, UiStrings.operatieExecutata, UiStrings.succes);
			}
		}
		else
		{
			String message = "Nu aveti acces la aceasta functie";
			DialogUtils.showNimbusMessage(component, message, UiStrings.nuPotContinua);
		}
		// Runs after both branches, including when the user declined the confirmation.
		AnalizeReport.getDeleteButton(report).doClick();
	}

	public ValidateAnalysesListener(AnalizeReport analizeReport, JComponent component)
	{
		super();
		report = analizeReport;
		this.component = component;
	}

	private JComponent component;
	private AnalizeReport report;
}
