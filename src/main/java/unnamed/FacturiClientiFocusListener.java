/*
 * When the report gains focus, selects the text in its invoice-editing search combo so new typing
 * replaces it.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public final class FacturiClientiFocusListener implements FocusListener {

	private FacturiClientiReport report;

	public FacturiClientiFocusListener(FacturiClientiReport report) {
		this.report = report;
	}

	@Override
	public final void focusGained(FocusEvent e) {

		SearchComboBox comp = FacturiClientiReport.getEditFacturaClientiCombo(report);
		comp.selectEditorText();
	}

	@Override
	public final void focusLost(FocusEvent e) {
	}
}
