/*
 * Handles the CSV entry of the export popup. It asks for a destination file, then has the report
 * logic write the report table's current rows to it and shows the outcome.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.gui.reports.SalesReport;

/**
 * This class export CSV from here
 * 
 */
final class ExportCsvAction implements ActionListener {

	private ExportPopupListener owner;

	ExportCsvAction(ExportPopupListener owner) {
		this.owner = owner;
	}

	/**
	 * Export CSV
	 * @param e the event
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public final void actionPerformed(ActionEvent e)
	{
		String fN;
		
		fN = FileChooserUtils.chooseSaveFile(
		               	 this.owner.parent,
		                 UiStrings.alegetiFisierulDestinatie,
		                 "csv");

		// A null file name ends the action without writing or showing anything.
		if(fN != null) {
			boolean	ret = SalesReport.getLogic(this.owner.report).exportCsv(this.owner.report.tableModel.data, fN);
			// The boolean returned by the export chooses between the success dialog and the
			// write-error dialog.
			if(ret) {
				DialogUtils.showError(this.owner.parent,UiStrings.operatieExecutata, UiStrings.succes);
			}else {			
				DialogUtils.showNimbusMessage(
				   		this.owner.parent, 
				   		UiStrings.eroareLaScriere,
				   		UiStrings.eroare);
			}
		}
	}

}
