/*
 * Popup-menu action that asks for a destination file and hands it, with the report's selected
 * partners, to ClientManager.exportTxt, then confirms with a success dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersFizicaReport;

final class ExportTxtListener2 implements ActionListener
{
	
	private PersFizicaReportMenu owner;
	private JPopupMenu menu;

	
	
	
	ExportTxtListener2(PersFizicaReportMenu owner, JPopupMenu menu) 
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
			ClientManager.getInstance().exportTxt(selection, 
					PersFizicaReport.getSelectedPartners(this.owner.report));
			DialogUtils.showError(this.owner.parent, "Export efectuat", UiStrings.succes);
		}
		// Runs after both outcomes, so the menu closes even when the user cancels the file dialog.
		this.menu.setVisible(false);
	}

}
