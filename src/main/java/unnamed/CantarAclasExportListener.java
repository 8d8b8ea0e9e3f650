/*
 * Exports scale codes through RestLogic.exportScaleExcel after a confirmation dialog. It then
 * reports the outcome, and when scale support is enabled in AppSettings2 it offers to call
 * RestLogic.backupFiles.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class CantarAclasExportListener implements ActionListener {
	private Component component;
	private RestLogic logic;
	
	public CantarAclasExportListener(Component component, RestLogic logic) {
		this.component = component;
		this.logic = logic;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		boolean confirm = Dialogs.confirm(component, "Salvam codurile cantar pentru Aclas", Messages.confirmare);
		if (confirm) {
			// Filled by exportScaleExcel with entries for products it could not export; only its
			// size is read here.
			Vector errors = new Vector();
			String result = logic.exportScaleExcel(errors);
			// The export has already run at this point, so declining only changes the message
			// shown and skips the later steps; it does not undo what was written.
			if (errors.size() > 0) {
				confirm = Dialogs.confirm(component, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", Messages.confirmare);
				if (!confirm) {
					Dialogs.showNimbusMessage(component, Messages.operatieEsuata, Messages.eroare);
					return;
				}
			}
			// A non-null result is shown as the save location; null means the export failed.
			if (result != null)
				Dialogs.showError(component, "Datele au fost salvate la "+result, Messages.succes);
			else
				Dialogs.showNimbusMessage(component, "Export esuat", Messages.eroare);
			boolean scaleEnabled = AppSettings2.getInstance().scaleEnabled;
			if (scaleEnabled) {
				confirm = Dialogs.confirm(component, "Lansam programul de cantar", Messages.confirmare);
				if (confirm) {
					RestLogic.backupFiles();
				}
			}
		}
	}

}
