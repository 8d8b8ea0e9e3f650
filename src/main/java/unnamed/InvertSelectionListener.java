package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.gui.PersFizicaReport;
import ro.prinezo.android.foodtablet.Enums;

/**
 * Inverts the selection of the persons report: selected rows are deselected and the others
 * selected, keeping the shared selection list and the counter label in step.
 */
public final class InvertSelectionListener implements ActionListener
{
	private PersFizicaReport report;

	public InvertSelectionListener(PersFizicaReport report)
	{
		this.report = report;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Vector data = PersFizicaReport.getData(report);
		Vector selected = PersFizicaReport.getSelectedPartners(report);
		for (int i = 0; i < data.size(); i++) {
			Enums row = (Enums) data.elementAt(i);
			if (row.selected)
				selected.remove(row.client);
			else
				selected.add(row.client);
			row.selected = !row.selected;
		}
		PersFizicaReport.getSelectateLabel(report).setText("" + selected.size());
		PersFizicaReport.getTableModel2(report).fireTableDataChanged();
	}
}
