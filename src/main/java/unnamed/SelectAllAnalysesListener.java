/*
 * Inverts the selection of every row. Each record's printed flag is flipped and the record is
 * added to or removed from the selection list. The label then shows how many rows are now
 * selected, and the whole table is refreshed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.clinica.AnalizeReport;

public final class SelectAllAnalysesListener implements ActionListener
{
	public final void actionPerformed(ActionEvent event)
	{
		int count = 0;
		// The bound comes from getDataRows but the items from getDataItems, so both must have the
		// same length.
		for(int i = 0; i < AnalizeReport.getDataRows(report).size(); i++)
		{
			ReceiptRecord2 record = (ReceiptRecord2) AnalizeReport.getDataItems(report).elementAt(i);
			if(record.printed)
			{
				record.printed = false;
				AnalizeReport.getSelectedItems(report).remove(record);
			}
			else
			{
				AnalizeReport.getSelectedItems(report).add(record);
				record.printed = true;
			}
			// count tallies records selected after the flip; for example, rows flagged true,
			// false, false give 2.
			if(record.printed)
			{
				count++;
			}
		}
		AnalizeReport.getSelectedLabel(report).setText(count + "");
		AnalizeReport.getModelForSelection(report).fireTableDataChanged();
	}

	public SelectAllAnalysesListener(AnalizeReport report)
	{
		super();
		this.report = report;
	}

	private AnalizeReport report;
}
