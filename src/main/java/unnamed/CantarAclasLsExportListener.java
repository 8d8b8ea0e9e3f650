/*
 * Exports scale products through RestLogic.exportScaleProducts using a ScaleTabFormatter. The
 * steps are confirm, export, warn on errors, report the result and optionally call backupFiles, as
 * in the other scale export listeners.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class CantarAclasLsExportListener implements ActionListener {
	private Component component;
	private RestLogic logic;
	
	public CantarAclasLsExportListener(Component component, RestLogic logic) {
		this.component = component;
		this.logic = logic;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		boolean confirm = Dialogs.confirm(component, "Salvam codurile cantar pentru Aclas LS2X (fisier PLU.txt)", Messages.confirmare);
		if (confirm) {
			Vector errors = new Vector();
			// Handed to exportScaleProducts; this method does not read it afterwards.
			StringBuffer lastEbd = new StringBuffer();
			String result = logic.exportScaleProducts(component, errors, lastEbd, new ScaleTabFormatter());
			// Errors are checked after the export returns, so the warning cannot stop the file
			// from being written; declining only shows the failure message and skips the result
			// and backup steps.
			if (errors.size() > 0) {
				confirm = Dialogs.confirm(component, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", Messages.confirmare);
				if (!confirm) {
					Dialogs.showNimbusMessage(component, Messages.operatieEsuata, Messages.eroare);
					return;
				}
			}
			if (result != null)
				Dialogs.showError(component, "Datele au fost salvate la "+result, Messages.succes);
			else
				Dialogs.showNimbusMessage(component, "Export esuat", Messages.eroare);

			// Read from AppSettings2.getInstance() at click time, so a settings change takes
			// effect on the next click.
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
