/*
 * Action handler that exports scale product codes as CSV after the user confirms. It seeds the
 * buffer with a header row and passes it to RestLogic.exportScaleProducts with a
 * ScaleCsvFormatter. A failure vector collects products that were not exported. The user then sees
 * the failures, the saved path or an error, and is offered RestLogic.backupFiles when a scale
 * export path is configured.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class DatecsExportAction implements ActionListener
{
	private Component component;
	private RestLogic logic;
	
	public DatecsExportAction(Component owner, RestLogic logic)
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
		if (DialogUtils.confirm(component, "Salvam codurile cantar pentru Datecs DT15", UiStrings.confirmare))
		{
			Vector failedProducts=new Vector();
			StringBuffer sb=new StringBuffer();
			// The header line ends with CRLF and is placed in the buffer before the export call,
			// so the formatter's rows follow it in the written file.
			sb.append("\"Nr\",\"Code\",\"Price\",\"Name\",\r\n");
			String path = logic.exportScaleProducts(component, failedProducts, sb, new ScaleCsvFormatter());
			
			// With failed products, declining the follow-up prompt shows the failure message and
			// skips both the path report and the backup prompt.
			if (failedProducts.size()>0 && !DialogUtils.confirm(component, "WARNING : Exista produse neexportate ! Consultati logul ! Continuam ", UiStrings.confirmare))
			{
				DialogUtils.showNimbusMessage(component, UiStrings.operatieEsuata, UiStrings.eroare);
				return;
			}
			if(path!=null)
				DialogUtils.showError(component, "Datele au fost salvate la " + path, UiStrings.succes);
			else
				DialogUtils.showNimbusMessage(component, "Export esuat",UiStrings.eroare);
			// Asked only when scaleExportPath is non-empty; RestLogic.backupFiles runs only on a
			// yes.
			if(SagaExporter.isNotEmpty(AppSettings3.getInstance().scaleExportPath) && DialogUtils.confirm(component, "Lansam programul de cantar", UiStrings.confirmare))
			{
				RestLogic.backupFiles();
			}
		}
	}

}
