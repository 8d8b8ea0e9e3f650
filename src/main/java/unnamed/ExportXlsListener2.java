/*
 * Popup-menu action that asks for a destination with the xls filter and has
 * PersFizicaReport.exportSelectedToExcel write the selected rows there, then shows a success
 * dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersFizicaReport;

final class ExportXlsListener2 implements ActionListener
{
	
	private PersFizicaReportMenu owner;
	private JPopupMenu menu;

	
	
	
	ExportXlsListener2(PersFizicaReportMenu owner, JPopupMenu menu) 
	{
		super();
		this.owner = owner;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		String selection = FileChooserUtils.chooseSaveFile(this.owner.parent, 
				UiStrings.alegetiFisierulDestinatie, "xls");
		if (selection != null)
		{
			// The path becomes a File only here; a cancelled dialog skips the export and the
			// message but still closes the menu.
			File selectedFile = new File(selection);
			
			PersFizicaReport.exportSelectedToExcel(owner.report, selectedFile);
			DialogUtils.showError(this.owner.parent, "Export efectuat", UiStrings.succes);
		}
		this.menu.setVisible(false);
	}

}
