/*
 * Describes the documents report for printing. Column count and labels come from the panel's
 * static columns, and every column uses value code 1 with an empty footer description. Each row
 * value is a Document2 shown as its label in column 0 and its date-and-time text in column 1.
 * Title and criteria come from the panel.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;
import ro.prinezo.utils.noarch.Formatters;

public final class DocumentsTableModel implements ValueSource {
	private DocumenteReportPanel panel;

	public DocumentsTableModel(DocumenteReportPanel reportPanel) {
		panel = reportPanel;
	}


	@Override
	public final int getCount() {
		return DocumenteReportPanel.columns.length;
	}

	@Override
	public final int getValueCode(int column) {
		return 1;
	}

	@Override
	public final String getLabel(int column) {
		return DocumenteReportPanel.columns[column];
	}

	@Override
	public final String getDescription(int column) {
		return "";
	}

	@Override
	public final String getTitle() {
		return panel.getName();
	}

	@Override
	public final Hashtable getProperties() {
		return DocumenteReportPanel.getPrintCriteria(panel);
	}	


	@Override
	public final boolean isEnabled() {
		return false;
	}

	@Override
	public final String format(Object value, int column) {
		final Document2 document = (Document2)value;

		switch(column) {
		case 0:
			return document.label;
		case 1:
			return Formatters.DATE_AND_TIME_FORMAT.format(document.date);       
		}

		// Any column other than 0 or 1 formats to null.
		return null;
	}

}
