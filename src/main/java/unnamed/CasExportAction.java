/*
 * Action handler that exports scale product codes as plain text after the user confirms. It passes
 * a failure vector, an empty buffer and a ScaleTxtFormatter to RestLogic.exportScaleProducts. It
 * then reports failed products, the saved path or a failure message. Last, it offers
 * RestLogic.backupFiles when a scale export path is configured.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class CasExportAction implements ActionListener
{
	private Component component;
	private RestLogic logic;
	
	public CasExportAction(Component owner, RestLogic logic)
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
		if (DialogUtils.confirm(component, "Salvam codurile cantar pentru CAS", UiStrings.confirmare))
		{
			// exportScaleProducts fills this vector with the products it could not export; if it
			// is not empty, the user is asked whether to continue.
			Vector failedProducts=new Vector();
			StringBuffer sb=new StringBuffer();
			
			
			// Returns the saved file path, or null when the export failed; the buffer is passed in
			// empty, so no header row is written here.
			String path = logic.exportScaleProducts(component, failedProducts, sb, new ScaleTxtFormatter());
			
			// When products failed and the user declines to continue, the method stops before
			// reporting the path or offering the backup step.
			if (failedProducts.size()>0 && !DialogUtils.confirm(component, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", UiStrings.confirmare))
			{
				DialogUtils.showNimbusMessage(component, UiStrings.operatieEsuata, UiStrings.eroare);
				return;
			}
			if(path!=null)
				DialogUtils.showError(component, "Datele au fost salvate la " + path, UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(component, "Export esuat",UiStrings.eroare);
			// Offered only when AppSettings3 holds a non-empty scaleExportPath, and run only if
			// the user confirms the prompt.
			if(SagaExporter.isNotEmpty(AppSettings3.getInstance().scaleExportPath) && DialogUtils.confirm(component, "Lansam programul de cantar", UiStrings.confirmare))
			{
				RestLogic.backupFiles();
			}
		}
	}

}
