/*
 * Exports the rows of the report's table model as JSON for the period held in the report criteria.
 * It asks for confirmation, formats the start and stop dates as text, and reports success or
 * failure from the boolean that exportJson returns.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import ro.ixsanix.contabilitate.gui.FacturiReport;

final class ExportInvoiceJsonAction
    implements ActionListener
{

	ExportInvoiceJsonAction(ExportMenuMouseListener reportcontext)
	{
		parent = reportcontext;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		// Both conditions are needed: the user must confirm, and a start date must be set in the
		// criteria. Without a start date the click does nothing and shows no message.
		if(DialogUtils.confirm(parent.component, "Exportam factura in format JSON", UiStrings.confirmare) && parent.report.criteria.get(DisplayKeys.startKey) != null)
		{
			java.util.Date date = (java.util.Date)parent.report.criteria.get(DisplayKeys.startKey);
			// Both bounds use this pattern: two-digit day and month, four-digit year, then 24-hour
			// hours and minutes.
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
			String startText = format.format(date);
			String stopText = format.format((java.util.Date)parent.report.criteria.get(DisplayKeys.stopKey));
			// Exports tableModel.data, the rows held by the table model, rather than report.data.
			if(NirService.getStockChecker().exportJson(parent.report.tableModel.data, startText, stopText))
				DialogUtils.showError(parent.component, "Exportul a fost efectuat", UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(parent.component, "Export esuat", UiStrings.eroare);
		}
	}

	private ExportMenuMouseListener parent;
}
