/*
 * Describes the profit report for printing. Column count and labels come from the report panel's
 * column names, the title comes from the panel's name, and the print criteria come from the panel.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.contabilitate.gui.ProfitFacturiReportPanel;

public final class ProfitReportModel implements ValueSource {
	private ProfitFacturiReportPanel panel;
	
	public ProfitReportModel(ProfitFacturiReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public final int getCount() {
		return ProfitFacturiReportPanel.getColumnNames().length;
	}

	@Override
	public final int getValueCode(int index) {
		// Gives the same value code, 1, for every column.
		return 1;
	}

	@Override
	public final String getLabel(int index) {
		return ProfitFacturiReportPanel.getColumnNames()[index];
	}

	@Override
	public final String getDescription(int index) {
		switch (index){
		// No column has a description, so every index gets an empty string.
		default: return "";
		}
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return ProfitFacturiReportPanel.getPrintCriteria(panel);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public final String format(Object row, int col) {
		while (true) {}
	}
}
