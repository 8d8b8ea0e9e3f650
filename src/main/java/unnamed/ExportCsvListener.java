/*
 * Popup-menu action that asks for a destination file and passes the report's selected partners to
 * ClientManager.exportCsv, then shows a success dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersFizicaReport;

final class ExportCsvListener implements ActionListener
{
	
	private JPopupMenu menu;
	private PersFizicaReportMenu owner;

	
	
	ExportCsvListener(PersFizicaReportMenu owner, JPopupMenu menu) 
	{
		super();
		this.owner = owner;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		
		String selection = FileChooserUtils.chooseSaveFile(this.owner.parent, 
				UiStrings.alegetiFisierulDestinatie, "txt");
		if (selection != null)
		{
			ClientManager.getInstance().exportCsv(selection, 
					PersFizicaReport.getSelectedPartners(this.owner.report));
			DialogUtils.showError(this.owner.parent, "Export efectuat", UiStrings.succes);
		}
		// The menu is hidden whether or not a file was chosen, so cancelling the file dialog also
		// closes it.
		this.menu.setVisible(false);
	}

}
