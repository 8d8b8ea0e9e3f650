/*
 * Popup-menu action that asks for a destination file and passes it, with the report's selected
 * partners, to ClientManager.collectPhoneNumbers, the same call SendSmsListener makes with a null
 * path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersFizicaReport;

final class ExportTxtBListener implements ActionListener
{
	
	private JPopupMenu menu;
	private PersFizicaReportMenu owner;

	
	
	ExportTxtBListener(PersFizicaReportMenu owner, JPopupMenu menu) 
	{
		super();
		this.owner = owner;
		this.menu = menu;
	}

	public final void actionPerformed(ActionEvent e) 
	{
		String selection = FileChooserUtils.chooseSaveFile(this.owner.parent, 
				UiStrings.alegetiFisierulDestinatie, "txt");
		// A cancelled dialog returns null, and then nothing is written and no message is shown.
		if (selection != null)
		{
			ClientManager.getInstance().collectPhoneNumbers(selection, 
					PersFizicaReport.getSelectedPartners(this.owner.report));
			DialogUtils.showError(this.owner.parent, "Export efectuat", UiStrings.succes);
		}
		this.menu.setVisible(false);
	}

}
