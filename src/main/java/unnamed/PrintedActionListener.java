/*
 * Popup action that calls AnalizeReport.changeStatus with status 5 and the text Predata, passing
 * the record's status field as the analysis id and the parent listener's component.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

final class PrintedActionListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		AnalizeReport.changeStatus(this.analysis.status, 5, this.parent.component, "Predata");
	}

	PrintedActionListener(AnalysisMouseListener parent, ReceiptRecord2 record)
	{
		super();
		this.parent = parent;
		analysis = record;
	}

	private AnalysisMouseListener parent;
	private ReceiptRecord2 analysis;
}
