/*
 * Action handler that writes the scale barcode file through RestLogic.exportScaleBarcodeFile after
 * the user confirms. Unlike the text and CSV exports, it passes only a failure vector, with no
 * component, buffer or formatter. It then warns about failed products, shows the saved path or an
 * error, and offers RestLogic.backupFiles when a scale export path is set.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class DigiExportAction implements ActionListener
{
	private Component component;
	private RestLogic logic;
	
	public DigiExportAction(Component owner, RestLogic logic)
	{
		this.component = owner;
		this.logic = logic;
	}

	/**
	 *(non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (DialogUtils.confirm(component, "Salvam codurile cantar pentru Digi", UiStrings.confirmare))
		{
			Vector failedProducts=new Vector();
			// Returns the file path, or null on failure; products that could not be written are
			// added to failedProducts.
			String path = logic.exportScaleBarcodeFile(failedProducts);
			
			// Declining to continue after failures shows the failure message and returns before
			// the path or backup steps.
			if (failedProducts.size()>0 && !DialogUtils.confirm(component, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", UiStrings.confirmare))
			{
				DialogUtils.showNimbusMessage(component, UiStrings.operatieEsuata, UiStrings.eroare);
				return;
			}
			if(path!=null)
				DialogUtils.showError(component, "Datele au fost salvate la " + path, UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(component, "Export esuat",UiStrings.eroare);
			// Prompted only when AppSettings3 has a non-empty scaleExportPath.
			if(SagaExporter.isNotEmpty(AppSettings3.getInstance().scaleExportPath) && DialogUtils.confirm(component, "Lansam programul de cantar", UiStrings.confirmare))
			{
				RestLogic.backupFiles();
			}
		}
	}

}
