/*
 * Follows the same export flow as the Aclas LS2X listener, but sends products through
 * RestLogic.exportScaleProducts with a ScaleExpiryFormatter and uses its own prompt text.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class CantarDibalExportListener implements ActionListener {
	private Component component;
	private RestLogic logic;
	
	public CantarDibalExportListener(Component component, RestLogic logic) {
		this.component = component;
		this.logic = logic;
	}

	@Override
	public final void actionPerformed(ActionEvent actionEvent) {
		boolean confirm = Dialogs.confirm(component, "Salvam codurile cantar pentru Dibal", Messages.confirmare);
		if (confirm) {
			Vector errors = new Vector();
			StringBuffer lastEbd = new StringBuffer();
			// A new formatter is created on each click; result holds the save location, or null
			// when the export failed.
			String result = logic.exportScaleProducts(component, errors, lastEbd, new ScaleExpiryFormatter());
			// Any error entry triggers a second confirmation; answering no returns before the
			// success or failure report and before the backup prompt.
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
