/*
 * Cell renderer for the issued-invoices table. It paints a cell yellow when its invoice id is a
 * key in the report's selection map and white otherwise, always with black text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class StatusCellRenderer2 extends DefaultTableCellRenderer {
	final FacturiEmiseReport report;

	public StatusCellRenderer2(FacturiEmiseReport report) {
		super();
		this.report = report;
	}

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The superclass sets text and font; the colours set afterwards replace its selection
		// highlight.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The row index is used directly on the report's data vector to find the record.
		InvoiceRecord rec = (InvoiceRecord)FacturiEmiseReport.getData(report).elementAt(row);
		Map<Integer, Integer> selected = FacturiEmiseReport.getSelected(report);
		if(selected.containsKey(rec.getId())) {
			setBackground(Color.YELLOW);
			setForeground(Color.BLACK);
		} else {
			setBackground(Color.WHITE);
			setForeground(Color.BLACK);
		}
		
		return this;
	}
}
