/*
 * Handles a menu item that exports every row of the report after a confirmation. It passes
 * report.data to WinmentorExport and shows the returned path on success or an error message on
 * failure.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.FacturiReport;

final class ExportDataAction
    implements ActionListener
{

	ExportDataAction(ExportMenuMouseListener reportcontext)
	{
		parent = reportcontext;
	}

	@Override
	public final void actionPerformed(ActionEvent actionevent)
	{
		if(DialogUtils.confirm(parent.component, "Exportam datele pentru WinMentor", UiStrings.confirmare))
		{
			String s;
			// exportSelectedInvoices returns the saved location, or null on failure; the null case
			// selects the error branch below.
			if((s = WinmentorExport.getInstance().exportSelectedInvoices(parent.component, parent.report.data)) != null)
				DialogUtils.showError(parent.component, (new StringBuilder("Datele au fost salvate la ")).append(s).toString(), UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(parent.component, "Export esuat", UiStrings.eroare);
		}
	}

	private ExportMenuMouseListener parent;
}
