/*
 * Prints analysis reports for the report's selected records. Only records with count 4 or 5 are
 * kept, and the user confirms their number. They are then grouped by the record's id as client id,
 * so each client gets one print call with all of that client's analyses. After confirmation the
 * report's delete button is clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class PrintAnalysesListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		Vector printableAnalysis = new Vector();
		for(int i = 0; i < AnalizeReport.getSelectedItems(report).size(); i++)
		{
			ReceiptRecord2 record = (ReceiptRecord2) AnalizeReport.getSelectedItems(report).elementAt(i);
			// Other counts are skipped, so the confirmed number can be smaller than the selection.
			if(record.count == 4 || record.count == 5)
			{
				printableAnalysis.add(record);
			}
		}
		// Example: a selection with counts 4, 2 and 5 asks to print 2 analyses.
		String mesajAfisat = "Tiparim " + printableAnalysis.size() + " analize";
		boolean confirmat = DialogUtils.confirm(component, mesajAfisat, UiStrings.confirmare);
		if(confirmat)
		{
			// group the analyses by client
			Hashtable nodes = new Hashtable();
			for(int i = 0; i < printableAnalysis.size(); i++)
			{
				ReceiptRecord2 analysis = (ReceiptRecord2) printableAnalysis.elementAt(i);
				int clientId = analysis.id;
				// The int id is boxed to an Integer for both get and put, so equal ids share one
				// list.
				Vector clientData = (Vector) nodes.get(clientId);
				if(clientData == null)
				{
					clientData = new Vector();
					nodes.put(clientId, clientData);
				}
				clientData.add(analysis);
			}

			// Hashtable key order is unspecified, so clients are printed in no fixed order.
			for(Integer clientKey : (Set<Integer>) nodes.keySet())
			{
				int clientId = clientKey.intValue();
				Vector analysisList = (Vector) nodes.get(clientId);
				ClientPersFizica client = ClientManager.getInstance().loadPersFizica(clientId);
				ClinicaService.getInstance().printAnalysisReport(client, analysisList);
			}
			DialogUtils.showError(component, UiStrings.operatieExecutata, UiStrings.succes);
			// Clicked only after confirmation, and also when no analysis qualified.
			AnalizeReport.getDeleteButton(report).doClick();
		}
	}

	public PrintAnalysesListener(AnalizeReport analizeReport, JComponent component)
	{
		super();
		report = analizeReport;
		this.component = component;
	}

	private JComponent component;
	private AnalizeReport report;
}
