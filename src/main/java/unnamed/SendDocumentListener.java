/*
 * Generates a document for the order's patient from a template picked among the files that
 * OdtFileFilter accepts. The templates come from the templatesDir folder under the current
 * directory. It first requires an order and a client id above zero, and it loads the patient as a
 * physical person. Without a valid selection it shows a message and generates nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

final class SendDocumentListener implements ActionListener {

	private JPanel rightPanel;

	private ClinicOrderPanel controller;

	 SendDocumentListener(final ClinicOrderPanel controller, final JPanel mutari10) {
		this.controller = controller;
		rightPanel = mutari10;
	}

	public final void actionPerformed(final ActionEvent e) {
		if (controller.order == null) {
			DialogUtils.showNimbusMessage(this.rightPanel,
					UiStrings.comandaGoala, UiStrings.nuPotContinua);
			return;
		}

		int idClient;
		if ((idClient = controller.order.getIdClient()) <= 0) {
			DialogUtils.showNimbusMessage(rightPanel, "Selectati pacientul!!", UiStrings.nuPotContinua);
			return;
		}
		ClientPersFizica fizica=(ClientPersFizica) ClientManager.getInstance().loadClient(idClient);
		
		File templatesFolder;
		String path = AppSettings3.getInstance().templatesDir;
		templatesFolder = new File(FileUtils.getCurrentDir() + File.separator
				+ path);
		String[] files;
		Vector listedFile = new Vector();
		// A missing folder leaves the list empty, but the chooser is still shown.
		if (templatesFolder.exists()) {
			files = templatesFolder.list(new OdtFileFilter());
			for (int i = 0; i < files.length; i++) {
				listedFile.add(files[i]);
			}
		}
		DocumentChooser dc = new DocumentChooser(listedFile);
		// correctString decides whether a selection was made, and the chosen name is passed for
		// both name arguments.
		if (Validators.correctString(dc.selected)) {
			ClinicaService.getInstance().generateDocument(fizica, dc.selected, dc.selected);
		}
		else {

			DialogUtils.showNimbusMessage(rightPanel, "Nu ati selectat un document", UiStrings.nuPotContinua);
			return;
		}

	}
}
